// Stand-in for Umeng feedback (com.umeng.fb.model.Conversation): the feedback thread, kept in
// memory. sync() marks the user's pending replies sent; no developer replies arrive here.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, "user_reply", "not_sent", System.currentTimeMillis()));
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if ("not_sent".equals(reply.status)) {
				reply.status = "sent";
				sent.add(reply);
			}
		}
		listener.onSendUserReply(sent);
		listener.onReceiveDevReply(new ArrayList<Reply>());
	}
}
