/*
 * Draws a text label centred over a horizontal progress bar, after the bar itself.
 */
package com.garletor.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws a text label centred on top of the bar.
 */
public class MyProgress extends ProgressBar {
	private String label = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgress(Context context) {
		this(context, null);
	}

	public MyProgress(Context context, AttributeSet attrs) {
		// Passing the horizontal style attribute makes the bar horizontal with no style in the
		// layout.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		// Null becomes empty, so onDraw always has a string to draw.
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void setLabelColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Drawn after super, so the label lies on top of the bar.
		super.onDraw(canvas);
		// Baseline that centres the text vertically; ascent is negative, so height 40, ascent -13
		// and descent 3 give 20 + 5 = 25.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(label, getWidth() / 2f, y, paint);
	}
}
