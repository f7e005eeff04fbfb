/*
 * Builds a full-size loading overlay, a spinner and text on white, and adds it hidden to the given
 * container. showTip and hideAll toggle it, and a tap on it goes to the listener until
 * clearClickListener drops that listener. attach must run before showTip or hideAll, which use the
 * view it builds.
 */
package com.garletor.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelia.tuiguang.R;

/**
 * A loading tip laid over a container while its data loads. Tapping the tip tells the listener,
 * which loads again.
 */
public class TipController implements View.OnClickListener {

	/** Told when the tip is tapped. */
	public interface TipListener {
		void onTipClick();
	}

	private View tip;
	private TipListener listener;

	public void attach(Context context, ViewGroup container, TipListener listener) {
		this.listener = listener;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.color.white);
		// Clickable, so touches on the overlay don't reach the views beneath.
		layout.setClickable(true);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.tip_loading);
		text.setTextColor(context.getResources().getColor(R.color.gray_font_text));
		layout.addView(text);
		// Starts hidden; showTip reveals it.
		layout.setVisibility(View.GONE);
		layout.setOnClickListener(this);
		// Added last and filling the container, so in a frame-like container it covers the
		// content.
		container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tip = layout;
	}

	public void showTip() {
		tip.setVisibility(View.VISIBLE);
	}

	public void hideAll() {
		tip.setVisibility(View.GONE);
	}

	/** Taps on the tip do nothing from now on (a request is already running). */
	public void clearClickListener() {
		// Stays cleared until attach sets a listener again.
		listener = null;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onTipClick();
		}
	}
}
