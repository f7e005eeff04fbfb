/*
 * The stand-in backend's account answers for the 个人中心 tab: whether the user is a president (129) and the income
 * summary (89), computed from the state of the logged-in user (u in the query; the server has already checked the
 * session). The users are seeded from the catalog's "users"; an income's date is kept as days before today.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

final class MeApi {

	/** The users by id. */
	final Map<Integer, JsonObject> users = new HashMap<>();

	private MeApi(JsonObject catalog) {
		for (JsonElement e : catalog.getAsJsonArray("users"))
			users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().deepCopy());
	}

	static void register(StandInServer s) {
		MeApi api = new MeApi(s.catalog);
		s.handlers.put("/appserver/user/president", api::president);
		s.handlers.put("/appserver/user/incomeDetail", api::incomeDetail);
	}

	private JsonObject user(StandInServer.Request request) {
		return users.get(Integer.valueOf(request.query.get("u")));
	}

	// 129: {president}
	private JsonObject president(StandInServer.Request request) {
		JsonObject user = user(request);
		if (user == null)
			return StandInServer.answer(false, 1, "用户不存在", null);
		JsonObject data = new JsonObject();
		data.add("president", user.get("president"));
		return StandInServer.answer(true, 0, "", data);
	}

	// 89: balance, freeze and withdrawn as kept; incomes summed in all, today, yesterday, this month, personal (FL)
	// and from friends (the rest); friendNum = the user's friends
	private JsonObject incomeDetail(StandInServer.Request request) {
		JsonObject user = user(request);
		if (user == null)
			return StandInServer.answer(false, 1, "用户不存在", null);
		LocalDate today = LocalDate.now();
		double total = 0, day = 0, yesterday = 0, month = 0, personal = 0;
		for (JsonElement e : user.getAsJsonArray("incomes")) {
			JsonObject income = e.getAsJsonObject();
			double amount = income.get("amount").getAsDouble();
			LocalDate date = today.minusDays(income.get("daysAgo").getAsInt());
			total += amount;
			if (date.equals(today))
				day += amount;
			if (date.equals(today.minusDays(1)))
				yesterday += amount;
			if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth())
				month += amount;
			if ("FL".equals(income.get("type").getAsString()))
				personal += amount;
		}
		JsonObject data = new JsonObject();
		data.add("balance", user.get("balance"));
		data.add("freeze", user.get("freeze"));
		data.add("withdraw", user.get("withdraw"));
		data.addProperty("totalIncome", total);
		data.addProperty("today", day);
		data.addProperty("yesterday", yesterday);
		data.addProperty("month", month);
		data.addProperty("totalPersonal", personal);
		data.addProperty("totalFriend", total - personal);
		data.addProperty("friendNum", user.getAsJsonArray("friends").size());
		return StandInServer.answer(true, 0, "", data);
	}
}
