/*
 * The stand-in backend's account part: SMS codes (48; no SMS can be sent, so the issued code is kept in
 * StandInServer.smsCodes) and their check (62), login with a password (126) or a code (78, registering an unknown
 * mobile), the login password (125 set, 127 reset with a code), profile edits (60), the avatar upload (multipart
 * part photoFile; the stored image is then served at the url it answers), security questions (79 the list, 80 set
 * the answers, 81 the user's), changing the bound mobile (82 a question for the mobile, 83 its answer, 84 the new
 * mobile with its code), the pay password (87 check, 59 set) and, for the 个人中心 tab, whether the user is a
 * president (129) and the income summary (89), computed from the state of the logged-in user (u in the query; the
 * server has already checked the session). A login issues the session (u, t) that the login-only codes check. The
 * users are seeded from the catalog's "users", the questions from its "questions"; an income's date is kept as days
 * before today.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class MeApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The users by id. */
	final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
	/** The uploaded photos by path. */
	final Map<String, byte[]> photos = new ConcurrentHashMap<>();
	/** The tokens 82 issued: token -> {user, question, answered}. */
	private final Map<String, JsonObject> questionTokens = new ConcurrentHashMap<>();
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
		s.handlers.put("/appserver/index/verifyCheck", api::checkCode);
		s.handlers.put("/appserver/user/setpwd", api::setPassword);
		s.handlers.put("/appserver/user/forget", api::resetPassword);
		s.handlers.put("/appserver/user/update", api::updateProfile);
		s.handlers.put("/appserver/user/photo", api::uploadPhoto);
		s.handlers.put("/appserver/user/questionList", api::questionList);
		s.handlers.put("/appserver/user/questionSet", api::setAnswers);
		s.handlers.put("/appserver/user/questionUser", api::userQuestions);
		s.handlers.put("/appserver/index/checkQuestionMobile", api::askQuestion);
		s.handlers.put("/appserver/index/checkUserQuestion", api::checkAnswer);
		s.handlers.put("/appserver/index/questionUpdateMobile", api::changeMobile);
		s.handlers.put("/appserver/user/checkPaypwd", api::checkPayPassword);
		s.handlers.put("/appserver/user/findPwd", api::setPayPassword);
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
		user.add("incomes", new JsonArray());
		user.add("friends", new JsonArray());
		users.put(id, user);
		return login(user, true);
	}

	/** Issues a new session for the user and answers {user} as the User bean reads it. */
	private JsonObject login(JsonObject user, boolean newRegist) {
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 4; i++)
			token.append(Long.toHexString(RANDOM.nextLong()));
		server.sessions.put(user.get("id").getAsInt(), token.toString());
		JsonObject view = view(user);
		view.addProperty("token", token.toString());
		view.addProperty("newRegist", newRegist);
		JsonObject data = new JsonObject();
		data.add("user", view);
		return StandInServer.answer(true, 0, "", data);
	}

	/** The user as the User bean reads it. */
	private static JsonObject view(JsonObject user) {
		JsonObject view = new JsonObject();
		view.add("id", user.get("id"));
		for (String name : new String[] { "mobile", "email", "idCardNumber", "name", "inviteCode", "gender", "alipay", "nikename", "photo", "qq" })
			if (user.has(name))
				view.add(name, user.get(name));
		view.addProperty("password", user.has("password"));
		view.addProperty("ispaypwd", user.has("paypwd"));
		view.addProperty("userQuestion", user.has("answers"));
		return view;
	}

	private static JsonObject fail(String message) {
		return StandInServer.answer(false, 1, message, null);
	}

	private static boolean validPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	// 62 {mobile, verify}
	private JsonObject checkCode(StandInServer.Request request) {
		if (!useCode(StandInServer.string(request.body, "mobile"), StandInServer.string(request.body, "verify")))
			return fail("验证码错误");
		return StandInServer.answer(true, 0, "", null);
	}

	// 125 {oldpay, newpwd}: sets the login password; a user who has one must give it as oldpay
	private JsonObject setPassword(StandInServer.Request request) {
		JsonObject user = user(request);
		String password = StandInServer.string(request.body, "newpwd");
		if (user.has("password") && !user.get("password").getAsString().equals(StandInServer.string(request.body, "oldpay")))
			return fail("原密码错误");
		if (!validPassword(password))
			return fail("请输入6~20位密码");
		user.addProperty("password", password);
		return StandInServer.answer(true, 0, "", null);
	}

	// 127 {mobile, newpwd, verify}: a forgotten login password, reset with the mobile's code
	private JsonObject resetPassword(StandInServer.Request request) {
		String mobile = StandInServer.string(request.body, "mobile");
		String password = StandInServer.string(request.body, "newpwd");
		JsonObject user = userByMobile(mobile);
		if (user == null)
			return fail("该手机号未注册");
		if (!validPassword(password))
			return fail("请输入6~20位密码");
		if (!useCode(mobile, StandInServer.string(request.body, "verify")))
			return fail("验证码错误");
		user.addProperty("password", password);
		return StandInServer.answer(true, 0, "", null);
	}

	// 60 {alipay, gender, name, mobile, idCardNumber, nikename, qq}: the non-empty fields are stored, name, Alipay
	// account and ID number only once; the bound mobile changes only with a code (84). Answers {user}.
	private JsonObject updateProfile(StandInServer.Request request) {
		JsonObject user = user(request);
		String gender = StandInServer.string(request.body, "gender");
		if (gender != null && !gender.isEmpty() && !gender.matches("[12]"))
			return fail("性别不正确");
		for (String name : new String[] { "name", "alipay", "idCardNumber" }) {
			String value = StandInServer.string(request.body, name);
			if (value != null && !value.isEmpty() && user.has(name) && !user.get(name).getAsString().equals(value))
				return fail("已设置，无法修改");
		}
		for (String name : new String[] { "alipay", "gender", "name", "idCardNumber", "nikename", "qq" }) {
			String value = StandInServer.string(request.body, name);
			if (value != null && !value.isEmpty())
				user.addProperty(name, value);
		}
		JsonObject data = new JsonObject();
		data.add("user", view(user));
		return StandInServer.answer(true, 0, "", data);
	}

	// the avatar: POST /appserver/user/photo?u=&t=, multipart with the image as part photoFile; answers {photo}, the
	// url the image is then served at
	private JsonObject uploadPhoto(StandInServer.Request request) {
		String type = StandInServer.string(request.body, "contentType");
		byte[] image = type == null ? null
				: part(Base64.getDecoder().decode(StandInServer.string(request.body, "content")), type, "photoFile");
		try {
			if (image == null || ImageIO.read(new ByteArrayInputStream(image)) == null)
				return fail("图片格式不正确");
		} catch (IOException e) {
			return fail("图片格式不正确");
		}
		JsonObject user = user(request);
		String url = server.catalog.getAsJsonObject("system").get("files").getAsString() + "photo/" + user.get("id") + "-"
				+ (photos.size() + 1) + ".png";
		photos.put(URI.create(url).getPath(), image);
		user.addProperty("photo", url);
		JsonObject data = new JsonObject();
		data.addProperty("photo", url);
		return StandInServer.answer(true, 0, "", data);
	}

	/** The content of the named part of a multipart body, or null. */
	private static byte[] part(byte[] content, String contentType, String name) {
		int at = contentType.indexOf("boundary=");
		if (at < 0)
			return null;
		String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
		String text = new String(content, StandardCharsets.ISO_8859_1);
		for (int start = text.indexOf(boundary); start >= 0;) {
			int end = text.indexOf("\r\n" + boundary, start + boundary.length());
			int headers = text.indexOf("\r\n\r\n", start);
			if (end < 0 || headers < 0)
				return null;
			if (headers < end && text.substring(start, headers).contains("name=\"" + name + "\""))
				return Arrays.copyOfRange(content, headers + 4, end);
			start = end + 2;
		}
		return null;
	}

	// 79: {list: the questions to choose from}
	private JsonObject questionList(StandInServer.Request request) {
		JsonObject data = new JsonObject();
		data.add("list", server.catalog.getAsJsonArray("questions"));
		return StandInServer.answer(true, 0, "", data);
	}

	private JsonObject question(int id) {
		for (JsonElement e : server.catalog.getAsJsonArray("questions"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	// 80 {list: {list: [{id, answer}]}} (the app's MsgQuestionAnswer under "list"): three different questions, each
	// answered
	private JsonObject setAnswers(StandInServer.Request request) {
		JsonElement list = request.body.get("list");
		if (list == null || !list.isJsonObject() || !list.getAsJsonObject().has("list"))
			return fail("请选择密保问题");
		JsonArray answers = list.getAsJsonObject().getAsJsonArray("list");
		Set<Integer> ids = new HashSet<>();
		for (JsonElement e : answers) {
			JsonObject answer = e.getAsJsonObject();
			if (question(answer.get("id").getAsInt()) == null || !ids.add(answer.get("id").getAsInt()))
				return fail("请选择密保问题");
			if (StandInServer.string(answer, "answer") == null || StandInServer.string(answer, "answer").trim().isEmpty())
				return fail("请填写完整的答案");
		}
		if (ids.size() != 3)
			return fail("请设置三个密保问题");
		user(request).add("answers", answers);
		return StandInServer.answer(true, 0, "", null);
	}

	// 81: {list: the user's questions}, empty before 80
	private JsonObject userQuestions(StandInServer.Request request) {
		JsonObject user = user(request);
		JsonArray list = new JsonArray();
		if (user.has("answers"))
			for (JsonElement e : user.getAsJsonArray("answers"))
				list.add(question(e.getAsJsonObject().get("id").getAsInt()));
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 82 {mobile}: one of the questions of the mobile's user and a token for answering it (83)
	private JsonObject askQuestion(StandInServer.Request request) {
		JsonObject user = userByMobile(StandInServer.string(request.body, "mobile"));
		if (user == null)
			return fail("该手机号未注册");
		if (!user.has("answers"))
			return fail("您还未设置密保问题");
		JsonArray answers = user.getAsJsonArray("answers");
		int id = answers.get(RANDOM.nextInt(answers.size())).getAsJsonObject().get("id").getAsInt();
		String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
		JsonObject asked = new JsonObject();
		asked.add("user", user.get("id"));
		asked.addProperty("question", id);
		asked.addProperty("answered", false);
		questionTokens.put(token, asked);
		JsonObject data = new JsonObject();
		data.add("question", question(id).get("question"));
		data.addProperty("token", token);
		return StandInServer.answer(true, 0, "", data);
	}

	// 83 {token, answer}
	private JsonObject checkAnswer(StandInServer.Request request) {
		String token = StandInServer.string(request.body, "token");
		JsonObject asked = token == null ? null : questionTokens.get(token);
		if (asked == null)
			return fail("请重新获取密保问题");
		for (JsonElement e : users.get(asked.get("user").getAsInt()).getAsJsonArray("answers")) {
			JsonObject answer = e.getAsJsonObject();
			if (answer.get("id").getAsInt() == asked.get("question").getAsInt()
					&& answer.get("answer").getAsString().trim().equals(StandInServer.string(request.body, "answer"))) {
				asked.addProperty("answered", true);
				return StandInServer.answer(true, 0, "", null);
			}
		}
		return fail("密保答案错误");
	}

	// 84 {token, mobile, verify}: with a token whose question was answered, binds the new mobile (its code from 48);
	// the user logs in again
	private JsonObject changeMobile(StandInServer.Request request) {
		String token = StandInServer.string(request.body, "token");
		JsonObject asked = token == null ? null : questionTokens.get(token);
		if (asked == null || !asked.get("answered").getAsBoolean())
			return fail("请先回答密保问题");
		String mobile = StandInServer.string(request.body, "mobile");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return fail("手机号不正确");
		if (userByMobile(mobile) != null)
			return fail("该手机号已被使用");
		if (!useCode(mobile, StandInServer.string(request.body, "verify")))
			return fail("验证码错误");
		questionTokens.remove(token);
		users.get(asked.get("user").getAsInt()).addProperty("mobile", mobile);
		server.sessions.remove(asked.get("user").getAsInt());
		return StandInServer.answer(true, 0, "", null);
	}

	// 87 {paypwd}
	private JsonObject checkPayPassword(StandInServer.Request request) {
		JsonObject user = user(request);
		if (!user.has("paypwd"))
			return fail("您还未设置支付密码");
		if (!user.get("paypwd").getAsString().equals(StandInServer.string(request.body, "paypwd")))
			return fail("支付密码错误");
		return StandInServer.answer(true, 0, "", null);
	}

	// 59 {paypwd}: sets the pay password, six digits
	private JsonObject setPayPassword(StandInServer.Request request) {
		String password = StandInServer.string(request.body, "paypwd");
		if (password == null || !password.matches("\\d{6}"))
			return fail("支付密码须为6位数字");
		user(request).addProperty("paypwd", password);
		return StandInServer.answer(true, 0, "", null);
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

	// 89: balance, freeze and withdrawn as kept; incomes summed in all, today, yesterday, this month, personal
	// rebates (GF) and friends' rebates (FL); friendNum = the user's friends
	private JsonObject incomeDetail(StandInServer.Request request) {
		JsonObject user = user(request);
		if (user == null)
			return StandInServer.answer(false, 1, "用户不存在", null);
		LocalDate today = LocalDate.now();
		double total = 0, day = 0, yesterday = 0, month = 0, personal = 0, friends = 0;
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
			if ("GF".equals(income.get("type").getAsString()))
				personal += amount;
			if ("FL".equals(income.get("type").getAsString()))
				friends += amount;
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
		data.addProperty("totalFriend", friends);
		data.addProperty("friendNum", user.getAsJsonArray("friends").size());
		return StandInServer.answer(true, 0, "", data);
	}
}
