// Stand-in for the kankan android-wheel library (the app carries it as com.garletor.address.adapter): the items of a
// WheelView, taken from an array.
package com.garletor.address.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		// A null array gives 0 here, while the library's adapter reads items.length directly and
		// throws.
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : null;
	}
}
