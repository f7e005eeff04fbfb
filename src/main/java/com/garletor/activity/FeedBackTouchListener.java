/*
 * Touch listener for the feedback screen that hides the soft keyboard when a touch begins.
 */
package com.garletor.activity;

import android.view.MotionEvent;
import android.view.View;

class FeedBackTouchListener implements View.OnTouchListener
{
	final FeedBackActivity feedBack;

	FeedBackTouchListener(FeedBackActivity feedBack)
	{
		this.feedBack = feedBack;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			feedBack.hideKeyboard();
			break;

		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}

}
