/*
 * The stand-in backend's message part. The system notices of the message centre, from the catalog's "messages":
 * the list (43, paged, oldest first) with their read state, marking read (47: one notice, or every one for
 * messageId 0) and removing (54); 47 and 54 carry no session, so the ids read and removed are kept for the notices
 * themselves. And the feedback conversation that the Umeng feedback stand-in
 * (stubs/src/com/umeng/fb) syncs: the user's replies come in, the other side's replies go out; the other side
 * replies through /feedback/reply, as a support desk would.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageApi {

	private final JsonObject catalog;
	/** The ids of the notices read and removed. */
	private final JsonArray read = new JsonArray(), removed = new JsonArray();
	/** The feedback conversation: {content, type "user_reply" or "dev_reply", created_at}. */
	private final JsonArray feedback = new JsonArray();

	private MessageApi(JsonObject catalog) {
		this.catalog = catalog;
	}

	static void register(StandInServer s) {
		MessageApi api = new MessageApi(s.catalog);
		s.handlers.put("/appserver/message/list", api::list);
		s.handlers.put("/appserver/message/read", api::read);
		s.handlers.put("/appserver/message/remove", api::remove);
		s.handlers.put("/feedback/sync", api::sync);
		s.handlers.put("/feedback/reply", api::reply);
	}

	// 43 {pageIndex, type}: the notices not removed, PacksApi.PAGE_SIZE a page, readed as marked
	private synchronized JsonObject list(StandInServer.Request request) {
		List<JsonObject> shown = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("messages"))
			if (!removed.contains(e.getAsJsonObject().get("id"))) {
				JsonObject message = e.getAsJsonObject().deepCopy();
				message.addProperty("readed", read.contains(message.get("id")));
				shown.add(message);
			}
		String page = StandInServer.string(request.body, "pageIndex");
		JsonObject data = StandInServer.page(shown, page == null ? 1 : Integer.parseInt(page), PacksApi.PAGE_SIZE);
		return StandInServer.answer(true, 0, "", data);
	}

	// 47 {messageId, type}: marks the notice read, or all of them for messageId 0
	private synchronized JsonObject read(StandInServer.Request request) {
		String id = StandInServer.string(request.body, "messageId");
		for (JsonElement e : catalog.getAsJsonArray("messages"))
			if (id == null || "0".equals(id) || e.getAsJsonObject().get("id").getAsString().equals(id))
				mark(read, e.getAsJsonObject().get("id"));
		return StandInServer.answer(true, 0, "", null);
	}

	// 54 {list: [{id}]}: removes the notices from the list
	private synchronized JsonObject remove(StandInServer.Request request) {
		if (request.body.has("list"))
			for (JsonElement e : request.body.getAsJsonArray("list"))
				mark(removed, e.getAsJsonObject().get("id"));
		return StandInServer.answer(true, 0, "", null);
	}

	// {replies: [{content, created_at}], since}: keeps the user's replies; answers {replies} with the other side's
	// replies made after since
	private synchronized JsonObject sync(StandInServer.Request request) {
		if (request.body.has("replies"))
			for (JsonElement e : request.body.getAsJsonArray("replies")) {
				JsonObject reply = e.getAsJsonObject().deepCopy();
				reply.addProperty("type", "user_reply");
				feedback.add(reply);
			}
		long since = request.body.has("since") ? request.body.get("since").getAsLong() : 0;
		JsonArray replies = new JsonArray();
		for (JsonElement e : feedback)
			if ("dev_reply".equals(e.getAsJsonObject().get("type").getAsString()) && e.getAsJsonObject().get("created_at").getAsLong() > since)
				replies.add(e);
		JsonObject answer = new JsonObject();
		answer.add("replies", replies);
		return answer;
	}

	// {content}: the other side replies to the conversation
	private synchronized JsonObject reply(StandInServer.Request request) {
		String content = StandInServer.string(request.body, "content");
		if (content == null || content.trim().isEmpty())
			return StandInServer.answer(false, 1, "回复不能为空", null);
		JsonObject reply = new JsonObject();
		reply.addProperty("content", content);
		reply.addProperty("type", "dev_reply");
		reply.addProperty("created_at", System.currentTimeMillis());
		feedback.add(reply);
		return StandInServer.answer(true, 0, "", null);
	}

	private static void mark(JsonArray ids, JsonElement id) {
		if (!ids.contains(id))
			ids.add(id);
	}
}
