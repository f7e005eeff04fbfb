// Stand-in for Umeng feedback (com.umeng.fb.model.Reply): one message of the conversation.
package com.umeng.fb.model;

public class Reply {
	public String content;
	/** "user_reply" or "dev_reply". */
	public String type;
	/** "not_sent" or "sent". */
	public String status;
	public long created_at;

	Reply(String content, String type, String status, long createdAt) {
		this.content = content;
		this.type = type;
		this.status = status;
		this.created_at = createdAt;
	}
}
