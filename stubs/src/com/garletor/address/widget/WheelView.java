// Stand-in for the kankan android-wheel library (the app carries it as com.garletor.address.widget): a vertical
// picker showing the items of its adapter; tapping an item makes it the current one and tells the changing
// listeners. No fling or scroll animation.
package com.garletor.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garletor.address.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

	private final LinearLayout items;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int current;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		addView(items);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		items.removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			final int index = i;
			TextView item = new TextView(getContext());
			item.setText(adapter.getItemText(i));
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 12, 0, 12);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			items.addView(item);
		}
		current = Math.min(current, Math.max(0, adapter.getItemsCount() - 1));
		markCurrent();
	}

	/**
	 * This is ignored here, because this stub lists every item in its scroll view, while the
	 * library's wheel shows only this many rows.
	 */
	public void setVisibleItems(int count) {
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) {
			return;
		}
		int old = current;
		current = index;
		markCurrent();
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, current);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private void markCurrent() {
		for (int i = 0; i < items.getChildCount(); i++) {
			items.getChildAt(i).setSelected(i == current);
			((TextView) items.getChildAt(i)).setTextColor(i == current ? 0xFF000000 : 0xFF999999);
		}
	}
}
