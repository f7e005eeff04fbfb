/*
 * Applies the app-wide typeface to text views built from layouts.
 */
package com.garletor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garletor.app.MyApp;

/**
 * A TextView in the app's font (MyApp.typeface); the default font while none is set.
 */
public class MyFrontTextView extends TextView {

	public MyFrontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once, at construction: a typeface set later applies only to views made afterwards.
		if (MyApp.typeface != null) {
			setTypeface(MyApp.typeface);
		}
	}
}
