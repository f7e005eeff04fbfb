/*
 * Smoothly scrolls the server timeline to the first upcoming server, moving one item width
 * (counter) per index step.
 */
package com.garletor.activity;

class GameDetailScrollRunnable implements Runnable
{
	final GameDetailActivity gameDetail;

	GameDetailScrollRunnable(GameDetailActivity gameDetail)
	{
		this.gameDetail = gameDetail;
	}

	@Override
	public void run()
	{

		if ((gameDetail.upcomingServerIndexes.size() > 0)
				&& (gameDetail.upcomingServerIndexes.get(0) != null))
		{
			Integer i = gameDetail.upcomingServerIndexes.get(0);
			// The index is treated as one-based: i=3 with counter 200 scrolls to x=400.
			gameDetail.timelineScroll.smoothScrollTo(
					(i.intValue() - 1) * gameDetail.counter, 0);
		}

	}

}
