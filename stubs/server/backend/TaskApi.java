/*
 * The stand-in backend's task part. Earning tasks (TaskActivity's game and share tabs and the detail screens they
 * open): the game tasks (117) and share tasks (120), paged; a game task's steps with the user's progress (118);
 * claiming a step's reward (119); reporting a share (121, the task's reward the first time). The task centre: the
 * user's friends (92, paged), the sign-in calendar (159) and today's sign-in (114), the novice tasks (115) and their
 * rewards (116), the president plan's progress (160), its level rewards (161) and the application to be a president
 * (130). Computed from the catalog ("tasks", "games", "taskCenter", "signReward", "noviceTasks", "presidentPlan") and
 * the logged-in user's state, kept in the user (u in the query; the server has already checked the session): the
 * friends' records, the days signed (as days before today), the novice tasks and president levels claimed. Every
 * reward is credited through MeApi.credit, once.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class TaskApi {

	private final JsonObject catalog;
	private final MeApi me;
	/** The step ids whose reward each user (by id) has claimed. */
	private final Map<Integer, Set<Integer>> claims = new ConcurrentHashMap<>();
	/** The users who shared each share task (by id). */
	private final Map<Integer, Set<Integer>> shares = new ConcurrentHashMap<>();

	private TaskApi(JsonObject catalog, MeApi me) {
		this.catalog = catalog;
		this.me = me;
	}

	static void register(StandInServer s) {
		TaskApi api = new TaskApi(s.catalog, s.me);
		s.handlers.put("/appserver/task/gameIndex", request -> api.list(request, "game"));
		s.handlers.put("/appserver/task/shareList", request -> api.list(request, "share"));
		s.handlers.put("/appserver/task/gameUser", api::steps);
		s.handlers.put("/appserver/task/gameUserReceive", api::claim);
		s.handlers.put("/appserver/task/shareReceive", api::share);
		s.handlers.put("/appserver/user/friendList", api::friends);
		s.handlers.put("/appserver/task/userSignDetail", api::signDetail);
		s.handlers.put("/appserver/task/userSign", api::sign);
		s.handlers.put("/appserver/task/noviceTaskList", api::noviceTasks);
		s.handlers.put("/appserver/task/userReceive", api::noviceReward);
		s.handlers.put("/appserver/task/presidentDetail", api::presidentPlan);
		s.handlers.put("/appserver/task/presidentDetailReceive", api::levelReward);
		s.handlers.put("/appserver/user/presidentApply", api::apply);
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
	private synchronized JsonObject claim(StandInServer.Request request) {
		int id = id(request);
		for (JsonElement t : catalog.getAsJsonArray("tasks"))
			if (t.getAsJsonObject().has("steps"))
				for (JsonElement step : t.getAsJsonObject().getAsJsonArray("steps"))
					if (step.getAsJsonObject().get("id").getAsInt() == id) {
						if (!claims.computeIfAbsent(user(request), u -> ConcurrentHashMap.newKeySet()).add(id))
							return StandInServer.answer(false, 0, "奖励已领取", null);
						MeApi.credit(me.user(request), "RW", step.getAsJsonObject().get("amount").getAsDouble());
						return StandInServer.answer(true, 0, "领取成功", null);
					}
		return StandInServer.answer(false, 0, "任务不存在", null);
	}

	// 121 {id}: records that the user shared the share task; the first share earns the task's reward
	private synchronized JsonObject share(StandInServer.Request request) {
		JsonObject task = task(request);
		if (task == null || task.has("steps"))
			return StandInServer.answer(false, 0, "任务不存在", null);
		if (shares.computeIfAbsent(task.get("id").getAsInt(), t -> ConcurrentHashMap.newKeySet()).add(user(request)))
			MeApi.credit(me.user(request), "RW", task.get("amount").getAsDouble());
		return StandInServer.answer(true, 0, "", null);
	}

	// 92 {pageIndex}: the user's friends, PacksApi.PAGE_SIZE a page: the name a registered friend gave, else the one
	// recorded; the last login and the income the user had from the friend, as recorded
	private synchronized JsonObject friends(StandInServer.Request request) {
		JsonObject user = me.user(request);
		JsonObject records = object(user, "friendRecords");
		JsonArray friends = user.getAsJsonArray("friends");
		String page = StandInServer.string(request.body, "pageIndex");
		int pageIndex = page == null ? 1 : Integer.parseInt(page);
		JsonArray list = new JsonArray();
		for (int i = (pageIndex - 1) * PacksApi.PAGE_SIZE; i >= 0 && i < Math.min(friends.size(), pageIndex * PacksApi.PAGE_SIZE); i++) {
			String mobile = friends.get(i).getAsString();
			JsonObject record = object(records, mobile);
			JsonObject registered = me.userByMobile(mobile);
			JsonObject friend = new JsonObject();
			friend.addProperty("mobile", mobile);
			friend.add("Nikename", (registered != null ? registered : record).get("nikename"));
			friend.add("Name", (registered != null ? registered : record).get("name"));
			friend.add("loginTime", record.get("loginTime"));
			friend.addProperty("flIncome", record.has("flIncome") ? record.get("flIncome").getAsDouble() : 0);
			list.add(friend);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("pageCount", (friends.size() + PacksApi.PAGE_SIZE - 1) / PacksApi.PAGE_SIZE);
		return StandInServer.answer(true, 0, "", data);
	}

	// 159: the days of this month the user signed in ("1|5|12"), the consecutive days up to today (or yesterday, when
	// today is not signed yet) and the task centre's rows
	private synchronized JsonObject signDetail(StandInServer.Request request) {
		TreeSet<Integer> daysAgo = signDaysAgo(me.user(request));
		LocalDate today = LocalDate.now();
		StringBuilder signText = new StringBuilder();
		for (int ago : daysAgo.descendingSet()) {
			LocalDate day = today.minusDays(ago);
			if (day.getMonth() == today.getMonth() && day.getYear() == today.getYear())
				signText.append(signText.length() == 0 ? "" : "|").append(day.getDayOfMonth());
		}
		JsonObject data = new JsonObject();
		data.addProperty("signText", signText.toString());
		data.addProperty("day", streak(daysAgo));
		data.add("list", catalog.get("taskCenter"));
		return StandInServer.answer(true, 0, "", data);
	}

	// 114: signs the user in today, once a day, crediting the catalog's signReward
	private synchronized JsonObject sign(StandInServer.Request request) {
		JsonObject user = me.user(request);
		TreeSet<Integer> daysAgo = signDaysAgo(user);
		if (!daysAgo.add(0))
			return StandInServer.answer(false, 1, "今日已签到", null);
		JsonArray days = new JsonArray();
		for (int ago : daysAgo)
			days.add(ago);
		user.add("signDaysAgo", days);
		double money = catalog.get("signReward").getAsDouble();
		MeApi.credit(user, "RW", money);
		JsonObject data = new JsonObject();
		data.addProperty("day", streak(daysAgo));
		data.addProperty("money", money);
		return StandInServer.answer(true, 0, "签到成功", data);
	}

	// 115: the novice tasks, ifage 3 once the reward is claimed, 1 when the user's record has every field the task
	// requires (so the reward can be claimed), 2 otherwise
	private synchronized JsonObject noviceTasks(StandInServer.Request request) {
		JsonObject user = me.user(request);
		JsonArray list = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("noviceTasks")) {
			JsonObject task = e.getAsJsonObject();
			JsonObject info = new JsonObject();
			for (String name : new String[] { "id", "title", "amount" })
				info.add(name, task.get(name));
			info.addProperty("ifage", claimed(user, "noviceClaimed", task) ? 3 : done(user, task) ? 1 : 2);
			list.add(info);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 116 {id}: claims a novice task's reward, once. A task that requires fields of the user's record needs them; one
	// that requires none (sharing the invite, joining the QQ group) is done by the act that reports it
	private synchronized JsonObject noviceReward(StandInServer.Request request) {
		JsonObject user = me.user(request);
		JsonObject task = byId(catalog.getAsJsonArray("noviceTasks"), id(request));
		if (task == null)
			return StandInServer.answer(false, 1, "任务不存在", null);
		if (claimed(user, "noviceClaimed", task))
			return StandInServer.answer(false, 1, "奖励已领取", null);
		if (task.has("requires") && !done(user, task))
			return StandInServer.answer(false, 1, "任务未完成", null);
		claim(user, "noviceClaimed", task);
		MeApi.credit(user, "RW", task.get("amount").getAsDouble());
		return StandInServer.answer(true, 0, "领取成功", null);
	}

	// 160: the user's friends and what they recharged in all, the plan's conditions and its levels, tplanId set on
	// the levels whose reward the user has claimed
	private synchronized JsonObject presidentPlan(StandInServer.Request request) {
		JsonObject user = me.user(request);
		JsonObject plan = catalog.getAsJsonObject("presidentPlan");
		JsonObject data = new JsonObject();
		data.addProperty("friendNum", user.getAsJsonArray("friends").size());
		data.addProperty("friendAmount", friendAmount(user));
		for (String name : new String[] { "conditionTime", "conditionGuize", "conditionNeirong" })
			data.add(name, plan.get(name));
		JsonArray list = new JsonArray();
		for (JsonElement e : plan.getAsJsonArray("levels")) {
			JsonObject level = e.getAsJsonObject().deepCopy();
			if (claimed(user, "levelsClaimed", level))
				level.addProperty("tplanId", user.get("id").getAsInt() + "-" + level.get("id").getAsInt());
			list.add(level);
		}
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 161 {id}: claims a level's reward, once, when the user's friends and their recharges reach it
	private synchronized JsonObject levelReward(StandInServer.Request request) {
		JsonObject user = me.user(request);
		JsonObject level = byId(catalog.getAsJsonObject("presidentPlan").getAsJsonArray("levels"), id(request));
		if (level == null)
			return StandInServer.answer(false, 1, "等级不存在", null);
		if (claimed(user, "levelsClaimed", level))
			return StandInServer.answer(false, 1, "奖励已领取", null);
		if (!reached(user, level))
			return StandInServer.answer(false, 1, "未达到领取条件", null);
		claim(user, "levelsClaimed", level);
		MeApi.credit(user, "RW", level.get("rewardPtb").getAsDouble());
		return StandInServer.answer(true, 0, "领取成功", null);
	}

	// 130: the user becomes a president (129 then says so) once the plan's first level is reached
	private synchronized JsonObject apply(StandInServer.Request request) {
		JsonObject user = me.user(request);
		if (user.get("president").getAsBoolean())
			return StandInServer.answer(false, 1, "您已经是会长", null);
		if (!reached(user, catalog.getAsJsonObject("presidentPlan").getAsJsonArray("levels").get(0).getAsJsonObject()))
			return StandInServer.answer(false, 1, "未达到会长条件", null);
		user.addProperty("president", true);
		return StandInServer.answer(true, 0, "申请成功", null);
	}

	private static JsonObject object(JsonObject parent, String name) {
		return parent.has(name) ? parent.getAsJsonObject(name) : new JsonObject();
	}

	private static TreeSet<Integer> signDaysAgo(JsonObject user) {
		TreeSet<Integer> days = new TreeSet<>();
		if (user.has("signDaysAgo"))
			for (JsonElement e : user.getAsJsonArray("signDaysAgo"))
				days.add(e.getAsInt());
		return days;
	}

	/** The days signed in a row, ending today, or yesterday when today is not signed yet. */
	private static int streak(TreeSet<Integer> daysAgo) {
		int day = daysAgo.contains(0) ? 0 : 1;
		while (daysAgo.contains(day))
			day++;
		return daysAgo.contains(0) ? day : day - 1;
	}

	/** True when every field the task requires is set in the user's record (an array: not empty). */
	private static boolean done(JsonObject user, JsonObject task) {
		if (!task.has("requires"))
			return false;
		for (JsonElement name : task.getAsJsonArray("requires")) {
			JsonElement value = user.get(name.getAsString());
			if (value == null || value.isJsonNull() || (value.isJsonArray() ? value.getAsJsonArray().size() == 0 : value.getAsString().isEmpty()))
				return false;
		}
		return true;
	}

	private static boolean claimed(JsonObject user, String key, JsonObject item) {
		return user.has(key) && user.getAsJsonArray(key).contains(item.get("id"));
	}

	private static void claim(JsonObject user, String key, JsonObject item) {
		if (!user.has(key))
			user.add(key, new JsonArray());
		user.getAsJsonArray(key).add(item.get("id"));
	}

	private static double friendAmount(JsonObject user) {
		double amount = 0;
		JsonObject records = object(user, "friendRecords");
		for (String mobile : records.keySet())
			if (records.getAsJsonObject(mobile).has("recharge"))
				amount += records.getAsJsonObject(mobile).get("recharge").getAsDouble();
		return amount;
	}

	private static boolean reached(JsonObject user, JsonObject level) {
		return user.getAsJsonArray("friends").size() >= level.get("yqPeople").getAsInt()
				&& friendAmount(user) >= level.get("yqAmount").getAsDouble();
	}

	private static JsonObject byId(JsonArray items, int id) {
		for (JsonElement e : items)
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	private static int user(StandInServer.Request request) {
		return Integer.parseInt(request.query.get("u"));
	}

	private static int id(StandInServer.Request request) {
		String id = StandInServer.string(request.body, "id");
		return id == null ? 0 : Integer.parseInt(id);
	}

	private JsonObject task(StandInServer.Request request) {
		return byId(catalog.getAsJsonArray("tasks"), id(request));
	}

	private JsonObject game(int id) {
		return byId(catalog.getAsJsonArray("games"), id);
	}
}
