/*
 * A TextView that opens a list popup of its adapter's items when tapped. The chosen row's text
 * becomes this view's text, and the item goes to the select listener. setAdapter must run first;
 * without an adapter, taps do nothing.
 */
package com.garletor.myspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * A drop-down chooser: tapping it lists the adapter's items; the chosen item is shown and handed to
 * the select listener.
 */
public class MySpinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {

	public interface OnSelectListener {
		void onSelect(Object item);
	}

	private ListAdapter adapter;
	private OnSelectListener listener;
	private ListPopupWindow popup;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (adapter == null) {
			return;
		}
		// A new popup for each tap, anchored under this view; the field keeps it so that the item
		// click can dismiss it.
		popup = new ListPopupWindow(getContext());
		popup.setAnchorView(this);
		popup.setAdapter(adapter);
		popup.setOnItemClickListener(this);
		popup.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list delivers clicks only for enabled rows, so rows the adapter disables can't be
		// chosen.
		popup.dismiss();
		Object item = adapter.getItem(position);
		// The text comes from the tapped row, so the adapter's rows must be TextViews or this cast
		// fails.
		setText(String.valueOf(((TextView) view).getText()));
		if (listener != null) {
			listener.onSelect(item);
		}
	}
}
