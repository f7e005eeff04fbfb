/*
 * Receives the result of a feedback conversation sync started by FeedBackPollTask. When developer
 * replies arrive, it refreshes the feedback list.
 */
package com.garletor.activity;

import java.util.List;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

/**
 * Only onReceiveDevReply does anything; onSendUserReply is an empty callback.
 */
class FeedBackLoadCallback implements SyncListener
{
	final FeedBackPollTask poller;

	FeedBackLoadCallback(FeedBackPollTask poller)
	{
		this.poller = poller;
	}

	@Override
	public void onSendUserReply(List<Reply> replyList)
	{
	}

	@Override
	public void onReceiveDevReply(List<Reply> replylist)
	{
		// A null or empty list changes nothing. Otherwise the list refreshes and selects its last
		// row, so 8 rows selects index 7.
		if ((replylist != null) && (replylist.size() >= 1))
		{
			poller.feedBack.adapter.notifyDataSetChanged();
			poller.feedBack.listView.setSelection(poller.feedBack.adapter
					.getCount() - 1);
		}

	}

}
