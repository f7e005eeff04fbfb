// Stand-in for Umeng feedback (com.umeng.fb.model.Conversation): the feedback thread, kept in
// memory. sync() posts the user's pending replies to the feedback server (reached as the app
// reaches its hosts, through the HTTP proxy setting) on a worker thread and takes the other
// side's new replies from its answer; on the main thread it marks the posted replies sent, adds
// the new ones and tells the listener. A failed sync leaves the replies not sent.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.fb.SyncListener;

public class Conversation {
	private static final String SYNC_URL = "http://fb.umeng.com/feedback/sync";
	private final List<Reply> replies = new ArrayList<Reply>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, "user_reply", "not_sent", System.currentTimeMillis()));
	}

	public void sync(final SyncListener listener) {
		final List<Reply> pending = new ArrayList<Reply>();
		final JSONObject request = new JSONObject();
		long since = 0;
		try {
			JSONArray out = new JSONArray();
			for (Reply reply : replies) {
				if ("not_sent".equals(reply.status)) {
					pending.add(reply);
					out.put(new JSONObject().put("content", reply.content).put("created_at", reply.created_at));
				} else if ("dev_reply".equals(reply.type)) {
					since = Math.max(since, reply.created_at);
				}
			}
			request.put("replies", out).put("since", since);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Reply> received = new ArrayList<Reply>();
				boolean synced;
				try {
					JSONArray in = new JSONObject(post(request.toString())).getJSONArray("replies");
					for (int i = 0; i < in.length(); i++) {
						JSONObject reply = in.getJSONObject(i);
						received.add(new Reply(reply.getString("content"), "dev_reply", "sent", reply.getLong("created_at")));
					}
					synced = true;
				} catch (IOException | JSONException e) {
					synced = false;
				}
				final List<Reply> sent = synced ? pending : new ArrayList<Reply>();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (Reply reply : sent) {
							reply.status = "sent";
						}
						replies.addAll(received);
						listener.onSendUserReply(sent);
						listener.onReceiveDevReply(received);
					}
				});
			}
		}).start();
	}

	private static String post(String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(SYNC_URL).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() >= 300) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
