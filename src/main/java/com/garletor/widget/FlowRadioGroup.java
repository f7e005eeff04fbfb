/*
 * Makes radio buttons anywhere below this group mutually exclusive. After inflation it walks the
 * view tree, keeps every RadioButton it finds and registers itself as each one's listener, so
 * checking any button unchecks all the others in the list.
 */
package com.garletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RadioGroup whose radio buttons may sit inside nested layouts: checking one unchecks the
 * others.
 */
public class FlowRadioGroup extends RadioGroup implements CompoundButton.OnCheckedChangeListener {

	private final List<RadioButton> buttons = new ArrayList<RadioButton>();

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation is done; buttons added later are never collected.
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				buttons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(this);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Each setChecked(false) below calls back here with isChecked false, which does nothing,
		// so there is no loop.
		if (isChecked) {
			for (RadioButton other : buttons) {
				if (other != button) {
					other.setChecked(false);
				}
			}
		}
	}

	/** The id of the checked radio button, or -1. */
	public int getCheckedId() {
		// The search is depth-first, so if several buttons are checked, the first in the layout
		// tree wins.
		for (RadioButton button : buttons) {
			if (button.isChecked()) {
				return button.getId();
			}
		}
		return -1;
	}
}
