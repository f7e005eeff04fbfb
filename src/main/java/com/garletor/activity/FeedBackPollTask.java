/*
 * Self-rescheduling poll. Each run syncs the feedback conversation, then reposts itself on the
 * activity handler 5000 ms later, until destroyed is set.
 */
package com.garletor.activity;

class FeedBackPollTask implements Runnable
{
	final FeedBackActivity feedBack;

	FeedBackPollTask(FeedBackActivity feedBack)
	{
		this.feedBack = feedBack;
	}

	@Override
	public void run()
	{
		feedBack.conversation.sync(new FeedBackLoadCallback(this));
		if (!feedBack.destroyed)
		{
			feedBack.handler.postDelayed(this, 5000);
		}

	}
}
