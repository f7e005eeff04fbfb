package com.garletor.activity;

import java.util.List;

import com.umeng.fb.d_2;
import com.umeng.fb.f.k;

/**
 * Only b() does anything; a() is an empty callback.
 */
class FeedBackLoadCallback implements d_2
{
	final FeedBackPollTask poller;

	FeedBackLoadCallback(FeedBackPollTask poller)
	{
		this.poller = poller;
	}

	@Override
	public void a(List<k> replyList)
	{
	}

	@Override
	public void b(List<k> replylist)
	{
		// A null or empty list leaves the view alone; otherwise the list refreshes and scrolls to
		// the last reply.
		if ((replylist != null) && (replylist.size() >= 1))
		{
			poller.feedBack.adapter.notifyDataSetChanged();
			poller.feedBack.listView.setSelection(poller.feedBack.adapter
					.getCount() - 1);
		}

	}

}
