/*
 * The stand-in backend's earning-task answers (TaskActivity's game and share tabs and the detail screens they open):
 * the game tasks (117) and share tasks (120), paged; a game task's steps with the user's progress (118); claiming a
 * step's reward (119); reporting a share (121). Computed from the catalog's "tasks" and "games" and the claims and
 * shares kept here (u in the query; the server has already checked the session).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TaskApi {

	private final JsonObject catalog;
	/** The step ids whose reward each user (by id) has claimed. */
	private final Map<Integer, Set<Integer>> claims = new ConcurrentHashMap<>();
	/** The users who shared each share task (by id). */
	private final Map<Integer, Set<Integer>> shares = new ConcurrentHashMap<>();

	private TaskApi(JsonObject catalog) {
		this.catalog = catalog;
	}

	static void register(StandInServer s) {
		TaskApi api = new TaskApi(s.catalog);
		s.handlers.put("/appserver/task/gameIndex", request -> api.list(request, "game"));
		s.handlers.put("/appserver/task/shareList", request -> api.list(request, "share"));
		s.handlers.put("/appserver/task/gameUser", api::steps);
		s.handlers.put("/appserver/task/gameUserReceive", api::claim);
		s.handlers.put("/appserver/task/shareReceive", api::share);
	}

	// 117 / 120 {pageIndex}: the tasks of one kind, PacksApi.PAGE_SIZE a page. A game task shows its game's name, icon
	// and size, the sum of its steps and the number of users who claimed a step; a share task the number of sharers.
	private JsonObject list(StandInServer.Request request, String kind) {
		String page = StandInServer.string(request.body, "pageIndex");
		int pageIndex = page == null ? 1 : Integer.parseInt(page);
		List<JsonObject> tasks = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("tasks"))
			if (kind.equals(e.getAsJsonObject().get("kind").getAsString()))
				tasks.add(e.getAsJsonObject());
		JsonArray list = new JsonArray();
		for (int i = (pageIndex - 1) * PacksApi.PAGE_SIZE; i >= 0 && i < Math.min(tasks.size(), pageIndex * PacksApi.PAGE_SIZE); i++) {
			JsonObject task = tasks.get(i);
			JsonObject info = new JsonObject();
			for (String name : new String[] { "id", "title", "content", "icon", "amount", "gameId" })
				if (task.has(name))
					info.add(name, task.get(name));
			int id = task.get("id").getAsInt();
			if (task.has("steps")) {
				JsonObject game = game(task.get("gameId").getAsInt());
				info.add("name", game.get("name"));
				info.add("icon", game.get("icon"));
				info.add("size", game.get("size"));
				double amount = 0;
				int people = 0;
				for (JsonElement step : task.getAsJsonArray("steps"))
					amount += step.getAsJsonObject().get("amount").getAsDouble();
				for (Set<Integer> claimed : claims.values())
					for (JsonElement step : task.getAsJsonArray("steps"))
						if (claimed.contains(step.getAsJsonObject().get("id").getAsInt())) {
							people++;
							break;
						}
				info.addProperty("amount", amount);
				info.addProperty("people", people);
			} else {
				info.addProperty("number", shares.getOrDefault(id, Set.of()).size());
			}
			list.add(info);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 118 {id}: the game task's steps, each with ifage = the user has claimed its reward
	private JsonObject steps(StandInServer.Request request) {
		JsonObject task = task(request);
		if (task == null || !task.has("steps"))
			return StandInServer.answer(false, 0, "任务不存在", null);
		Set<Integer> claimed = claims.getOrDefault(user(request), Set.of());
		JsonArray list = new JsonArray();
		for (JsonElement e : task.getAsJsonArray("steps")) {
			JsonObject step = e.getAsJsonObject().deepCopy();
			step.addProperty("ifage", claimed.contains(step.get("id").getAsInt()));
			list.add(step);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 119 {id}: claims the reward of a game task's step, once per user
	private JsonObject claim(StandInServer.Request request) {
		int id = id(request);
		for (JsonElement t : catalog.getAsJsonArray("tasks"))
			if (t.getAsJsonObject().has("steps"))
				for (JsonElement step : t.getAsJsonObject().getAsJsonArray("steps"))
					if (step.getAsJsonObject().get("id").getAsInt() == id)
						return claims.computeIfAbsent(user(request), u -> ConcurrentHashMap.newKeySet()).add(id)
								? StandInServer.answer(true, 0, "领取成功", null)
								: StandInServer.answer(false, 0, "奖励已领取", null);
		return StandInServer.answer(false, 0, "任务不存在", null);
	}

	// 121 {id}: records that the user shared the share task
	private JsonObject share(StandInServer.Request request) {
		JsonObject task = task(request);
		if (task == null || task.has("steps"))
			return StandInServer.answer(false, 0, "任务不存在", null);
		shares.computeIfAbsent(task.get("id").getAsInt(), t -> ConcurrentHashMap.newKeySet()).add(user(request));
		return StandInServer.answer(true, 0, "", null);
	}

	private static int user(StandInServer.Request request) {
		return Integer.parseInt(request.query.get("u"));
	}

	private static int id(StandInServer.Request request) {
		String id = StandInServer.string(request.body, "id");
		return id == null ? 0 : Integer.parseInt(id);
	}

	private JsonObject task(StandInServer.Request request) {
		int id = id(request);
		for (JsonElement e : catalog.getAsJsonArray("tasks"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	private JsonObject game(int id) {
		for (JsonElement e : catalog.getAsJsonArray("games"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}
}
