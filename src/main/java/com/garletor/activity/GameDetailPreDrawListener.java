/*
 * Records a server timeline item's measured width once, before a draw, into counter.
 * GameDetailScrollRunnable uses counter as its scroll step.
 */
package com.garletor.activity;

import android.util.Log;
import android.view.ViewTreeObserver;

class GameDetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final GameDetailActivity gameDetail;

	GameDetailPreDrawListener(GameDetailActivity gameDetail)
	{
		this.gameDetail = gameDetail;
	}

	@Override
	public boolean onPreDraw()
	{
		// pendingFlag makes the width capture happen only on the first pre-draw pass.
		if (gameDetail.pendingFlag != true)
		{
			gameDetail.counter = gameDetail.serverItemView.itemView
					.getMeasuredWidth();
			Log.e("width", gameDetail.counter + "");
			gameDetail.pendingFlag = true;
		}
		return true;
	}

}
