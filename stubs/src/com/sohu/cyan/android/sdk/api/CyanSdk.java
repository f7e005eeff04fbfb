// Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk.api.CyanSdk): the comment
// cloud is replaced by an in-process store. A topic is made on first load of its source id, keeps
// its comments (newest first) and their like counts for the life of the process. Posting needs
// the account set by setAccountInfo. Results reach the listeners on the main thread.
package com.sohu.cyan.android.sdk.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class CyanSdk {
	public enum CommentActionType {
		DING
	}

	private static CyanSdk instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Long> topicIds = new HashMap<String, Long>();
	private final Map<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
	private long lastCommentId;
	private AccountInfo account;

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null) {
			instance = new CyanSdk();
		}
		return instance;
	}

	public synchronized void setAccountInfo(AccountInfo accountInfo, final CallBack callBack) {
		account = accountInfo;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// This always reports success, even for a null account, whereas the Changyan
				// service logs the account in over the network and can call error instead.
				callBack.success();
			}
		});
	}

	/** Page pageNo (1-based) of the topic's comments; the topic is made if it is new. */
	public synchronized void loadTopic(String topicSourceId, int pageNo, int pageSize,
			CyanRequestListener<TopicLoadResp> listener) {
		TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = topicId(topicSourceId);
		List<Comment> comments = topics.get(resp.topic_id);
		resp.total_page_no = (comments.size() + pageSize - 1) / pageSize;
		int from = Math.min((pageNo - 1) * pageSize, comments.size());
		resp.comments = new ArrayList<Comment>(comments.subList(from, Math.min(from + pageSize, comments.size())));
		succeed(listener, resp);
	}

	public synchronized void getCommentCount(String topicSourceId, CyanRequestListener<TopicCountResp> listener) {
		TopicCountResp resp = new TopicCountResp();
		resp.count = topics.get(topicId(topicSourceId)).size();
		succeed(listener, resp);
	}

	public synchronized void submitComment(long topicId, String content, CyanRequestListener<SubmitResp> listener) {
		List<Comment> comments = topics.get(topicId);
		if (account == null) {
			fail(listener, "请先登录");
		} else if (comments == null) {
			fail(listener, "话题不存在");
		} else {
			Comment comment = new Comment();
			comment.comment_id = ++lastCommentId;
			comment.content = content;
			comment.create_time = System.currentTimeMillis();
			comment.passport = new Passport();
			comment.passport.nickname = account.nickname;
			comments.add(0, comment);
			succeed(listener, new SubmitResp());
		}
	}

	public synchronized void commentAction(long topicId, long commentId, CommentActionType type,
			CyanRequestListener<CommentActionResp> listener) {
		List<Comment> comments = topics.get(topicId);
		if (comments != null) {
			for (Comment comment : comments) {
				if (comment.comment_id == commentId) {
					comment.support_count++;
					succeed(listener, new CommentActionResp());
					return;
				}
			}
		}
		fail(listener, "评论不存在");
	}

	private long topicId(String topicSourceId) {
		Long id = topicIds.get(topicSourceId);
		if (id == null) {
			id = (long) topicIds.size() + 1;
			topicIds.put(topicSourceId, id);
			topics.put(id, new ArrayList<Comment>());
		}
		return id;
	}

	private <T> void succeed(final CyanRequestListener<T> listener, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(result);
			}
		});
	}

	private void fail(final CyanRequestListener<?> listener, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(new CyanException(message));
			}
		});
	}
}
