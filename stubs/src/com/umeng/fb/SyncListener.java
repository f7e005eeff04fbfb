// Stand-in for Umeng feedback (com.umeng.fb.SyncListener): the result of Conversation.sync.
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {
	void onReceiveDevReply(List<Reply> replies);

	void onSendUserReply(List<Reply> replies);
}
