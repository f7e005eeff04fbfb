// Stand-in for Umeng feedback (com.umeng.fb.FeedbackAgent): the conversation is kept in memory,
// one per process, so every agent returns the same one.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
	private static final Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}
}
