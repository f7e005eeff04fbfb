/*
 * The stand-in backend's account part: SMS codes (48; no SMS can be sent, so the issued code is kept in
 * StandInServer.smsCodes), login with a password (126) or a code (78, registering an unknown mobile), and, for the
 * 个人中心 tab, whether the user is a president (129) and the income summary (89), computed from the state of the
 * logged-in user (u in the query; the server has already checked the session). A login issues the session (u, t)
 * that the login-only codes check. The users are seeded from the catalog's "users"; an income's date is kept as days
 * before today.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MeApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The users by id. */
	final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
	private final StandInServer server;

	private MeApi(StandInServer server) {
		this.server = server;
		for (JsonElement e : server.catalog.getAsJsonArray("users"))
			users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().deepCopy());
	}

	static MeApi register(StandInServer s) {
		MeApi api = new MeApi(s);
		s.handlers.put("/appserver/index/verify", api::sendCode);
		s.handlers.put("/appserver/user/pwdLogin", api::passwordLogin);
		s.handlers.put("/appserver/user/regOrLogin", api::codeLogin);
		s.handlers.put("/appserver/user/president", api::president);
		s.handlers.put("/appserver/user/incomeDetail", api::incomeDetail);
		return api;
	}

	/** The logged-in user of a login-only request. */
	JsonObject user(StandInServer.Request request) {
		return users.get(Integer.valueOf(request.query.get("u")));
	}

	JsonObject userByMobile(String mobile) {
		for (JsonObject user : users.values())
			if (user.has("mobile") && user.get("mobile").getAsString().equals(mobile))
				return user;
		return null;
	}

	/** Credits a reward or income to the user: the balance grows and the income (of that type, today) counts in 89. */
	static void credit(JsonObject user, String type, double amount) {
		user.addProperty("balance", user.get("balance").getAsDouble() + amount);
		JsonObject income = new JsonObject();
		income.addProperty("type", type);
		income.addProperty("amount", amount);
		income.addProperty("daysAgo", 0);
		user.getAsJsonArray("incomes").add(income);
	}

	/** True when the code is the one last issued to the mobile by 48; a code is used once. */
	boolean useCode(String mobile, String code) {
		return mobile != null && code != null && server.smsCodes.remove(mobile, code);
	}

	// 48 {mobile}: issues a new 4-digit code for the mobile, replacing the one issued before
	private JsonObject sendCode(StandInServer.Request request) {
		String mobile = StandInServer.string(request.body, "mobile");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return StandInServer.answer(false, 1, "手机号不正确", null);
		server.smsCodes.put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
		return StandInServer.answer(true, 0, "验证码已发送", null);
	}

	// 126 {mobile, password}
	private JsonObject passwordLogin(StandInServer.Request request) {
		JsonObject user = userByMobile(StandInServer.string(request.body, "mobile"));
		if (user == null)
			return StandInServer.answer(false, 1, "该手机号未注册", null);
		if (!user.has("password") || !user.get("password").getAsString().equals(StandInServer.string(request.body, "password")))
			return StandInServer.answer(false, 1, "密码错误", null);
		return login(user, false);
	}

	// 78 {mobile, verify, type, imei, inviteUserId?}: logs in with the code from 48; an unknown mobile is registered
	private JsonObject codeLogin(StandInServer.Request request) {
		String mobile = StandInServer.string(request.body, "mobile");
		if (!useCode(mobile, StandInServer.string(request.body, "verify")))
			return StandInServer.answer(false, 1, "验证码错误", null);
		JsonObject user = userByMobile(mobile);
		if (user != null)
			return login(user, false);
		user = new JsonObject();
		int id = 1001;
		while (users.containsKey(id))
			id++;
		user.addProperty("id", id);
		user.addProperty("mobile", mobile);
		user.addProperty("inviteCode", String.valueOf(id));
		user.add("inviteUserId", request.body.get("inviteUserId"));
		user.addProperty("president", false);
		user.addProperty("balance", 0.0);
		user.addProperty("freeze", 0.0);
		user.addProperty("withdraw", 0.0);
		user.add("incomes", new com.google.gson.JsonArray());
		user.add("friends", new com.google.gson.JsonArray());
		users.put(id, user);
		return login(user, true);
	}

	/** Issues a new session for the user and answers {user} as the User bean reads it. */
	private JsonObject login(JsonObject user, boolean newRegist) {
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 4; i++)
			token.append(Long.toHexString(RANDOM.nextLong()));
		server.sessions.put(user.get("id").getAsInt(), token.toString());
		JsonObject view = new JsonObject();
		view.add("id", user.get("id"));
		view.addProperty("token", token.toString());
		for (String name : new String[] { "mobile", "email", "idCardNumber", "name", "inviteCode", "gender", "alipay", "nikename", "photo", "qq" })
			if (user.has(name))
				view.add(name, user.get(name));
		view.addProperty("password", user.has("password"));
		view.addProperty("ispaypwd", user.has("paypwd"));
		view.addProperty("userQuestion", user.has("answers"));
		view.addProperty("newRegist", newRegist);
		JsonObject data = new JsonObject();
		data.add("user", view);
		return StandInServer.answer(true, 0, "", data);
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
