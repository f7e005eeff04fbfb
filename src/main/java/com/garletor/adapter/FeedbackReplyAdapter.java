/*
 * Adapts a Umeng feedback Conversation to a list, drawing developer replies and user replies with
 * two different layouts. It starts from the FeedbackAgent's default conversation, and setReplyData
 * swaps in another one and refreshes. Each row shows the reply text and a failure icon when a user
 * reply was not sent. A timestamp appears on the first reply and on any reply that comes more than
 * two minutes after the one before it.
 */
package com.garletor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.tuiguang.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackReplyAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Count, item and view type all read this conversation's reply list, so they stay consistent
	 * after setReplyData.
	 */
	private Conversation replyData;

	/**
	 * Two view types make the ListView recycle a developer-reply view only into a developer row,
	 * and a user view only into a user row.
	 */
	private static final int VIEW_TYPE_COUNT = 2;

	private static final int VIEW_TYPE_USER_REPLY = 0;

	private static final int VIEW_TYPE_DEV_REPLY = 1;

	class ReplyViewHolder {
		TextView contentView;
		ImageView failedIcon;
		TextView dateView;
	}

	public FeedbackReplyAdapter(Context c) {
		super();
		this.context = c;
		replyData = new FeedbackAgent(context).getDefaultConversation();
	}

	public void setReplyData(Conversation replayData) {
		this.replyData = replayData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replyData.getReplyList().size();
	}

	@Override
	public Object getItem(int position) {
		return replyData.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = VIEW_TYPE_USER_REPLY;
		Reply replyItem = replyData.getReplyList()
				.get(position);
		// Only the exact type "dev_reply" picks the developer layout; any other type, including
		// null, counts as a user reply.
		if ("dev_reply".equals(replyItem.type))
			viewType = VIEW_TYPE_DEV_REPLY;
		return viewType;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder viewHolder;
		Reply replyItem = replyData.getReplyList().get(position);
		// The layout is chosen only when inflating, which works because the view type keeps
		// recycled views in matching rows.
		if (convertView == null) {
			if (getItemViewType(position) == VIEW_TYPE_DEV_REPLY) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_fb_dev_reply, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_fb_user_reply, null);
			}
			viewHolder = new ReplyViewHolder();
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.fb_reply_content);
			viewHolder.failedIcon = (ImageView) convertView
					.findViewById(R.id.fb_reply_state_failed);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.fb_reply_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReplyViewHolder) convertView.getTag();
		}

		viewHolder.contentView.setText(replyItem.content);

		// Set up sending state

		if (!"dev_reply".equals(replyItem.type)) {

			// Developer rows skip this block, so their icon stays as the layout sets it.
			if ("not_sent".equals(replyItem.status)) {

				viewHolder.failedIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.failedIcon.setVisibility(View.GONE);
			}
		}

		// Set up date info

		if (position == 0) {
			// created_at is taken as epoch milliseconds and formatted in the device's default time
			// zone.
			Date date = new Date(replyItem.created_at);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			viewHolder.dateView.setText(formatter.format(date));
			viewHolder.dateView.setVisibility(View.VISIBLE);
		} else if (position > 0) {
			Reply lastReplyItem = replyData
					.getReplyList().get(position - 1);
			// Replies at 0 ms and 150,000 ms are 150,000 ms apart, above the 120,000 ms limit, so
			// the second shows its date; at 60,000 ms it would be hidden.
			long timeInterval = replyItem.created_at - lastReplyItem.created_at;
			if (timeInterval > 2 * 60 * 1000) {
				Date date = new Date(replyItem.created_at);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				viewHolder.dateView.setText(formatter.format(date));
				viewHolder.dateView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.dateView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
