/*
 * The stand-in backend's one-yuan lottery shop (夺宝) and the money codes beside it. Each product of the catalog's
 * "products" is sold in issues (期): an issue has a total count of shares at a unit price of one coin, and each
 * share bought gets a lucky code (10000001 upwards). An issue whose count is filled waits DRAW_DELAY and is then
 * drawn from its lucky codes: the sum of the HHmmssSSS times of its last 50 joins (plus the lottery draw that the
 * catalog records for a seeded issue), modulo the total, picks the code, and its holder wins; a filled issue
 * opens the product's next issue. The catalog's "issues" seed issues with their joins (absolute times;
 * "drawInMinutes" puts a filled issue's draw that far from the server's start).
 * The user's coins are the user's "balance" (MeApi's users, the same figure 89 shows): an order is paid with coins
 * only when the balance covers it, and any part left to a third-party payment is answered unpaid and records
 * nothing, as is a top-up (156): no payment can be made here. Addresses, coin spends, withdrawals and top-up orders
 * are kept on the user; the catalog's "orders" are the users' game orders (136) with their red packets (137).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ShopApi {

	static final int PAGE_SIZE = 4;
	/** How long a filled issue waits for its draw. */
	static final long DRAW_DELAY = 3 * 60_000L;
	static final long FIRST_CODE = 10000001L;

	/** One purchase of shares in an issue. */
	static final class Join {
		int userId;
		String userName, photo, ip, address;
		long time;
		final List<Long> codes = new ArrayList<>();
	}

	static final class Issue {
		final int id;
		final JsonObject product;
		final long createTime;
		final List<Join> joins = new ArrayList<>();
		int sold;
		long lotteryTime;
		long result;
		/** The lottery (时时彩) draw added to the result, where the catalog records one; 0 where none. */
		String caipiaoNo;
		long caipiaoResult;
		Join winner;
		long luckyCode;

		Issue(int id, JsonObject product, long createTime) {
			this.id = id;
			this.product = product;
			this.createTime = createTime;
		}

		int total() {
			return product.get("totalPrice").getAsInt();
		}

		int states() {
			return winner != null ? 2 : sold >= total() ? 1 : 0;
		}

		/** The shares a user holds in this issue. */
		int countOf(int userId) {
			int n = 0;
			for (Join j : joins)
				if (j.userId == userId)
					n += j.codes.size();
			return n;
		}
	}

	private final StandInServer server;
	private final Map<String, JsonObject> products = new LinkedHashMap<>();
	/** The issues by id, in the order they were opened. */
	private final Map<Integer, Issue> issues = new LinkedHashMap<>();
	private int nextIssueId;
	private long nextOrderSeq = System.currentTimeMillis();

	private ShopApi(StandInServer server) {
		this.server = server;
		for (JsonElement e : server.catalog.getAsJsonArray("products"))
			products.put(e.getAsJsonObject().get("productId").getAsString(), e.getAsJsonObject());
		for (JsonElement e : server.catalog.getAsJsonArray("issues")) {
			JsonObject seed = e.getAsJsonObject();
			Issue issue = new Issue(seed.get("id").getAsInt(), products.get(seed.get("productId").getAsString()),
					time(seed.get("createTime").getAsString()));
			issues.put(issue.id, issue);
			nextIssueId = Math.max(nextIssueId, issue.id + 1);
			for (JsonElement j : seed.getAsJsonArray("joins")) {
				JsonObject s = j.getAsJsonObject();
				Join join = new Join();
				join.userId = s.has("userId") ? s.get("userId").getAsInt() : 0;
				JsonObject user = server.me.users.get(join.userId);
				join.userName = user != null ? nameOf(user) : s.get("userName").getAsString();
				join.photo = user != null && user.has("photo") ? user.get("photo").getAsString() : null;
				join.ip = s.get("ip").getAsString();
				join.address = s.get("address").getAsString();
				join.time = time(s.get("time").getAsString());
				add(issue, join, s.get("count").getAsInt(), join.time);
			}
			if (seed.has("caipiaoNo")) {
				issue.caipiaoNo = seed.get("caipiaoNo").getAsString();
				issue.caipiaoResult = seed.get("caipiaoResult").getAsLong();
			}
			if (seed.has("drawInMinutes"))
				issue.lotteryTime = System.currentTimeMillis() + seed.get("drawInMinutes").getAsLong() * 60_000L;
		}
		for (JsonObject product : products.values())
			openIfNeeded(product);
	}

	static void register(StandInServer s) {
		ShopApi api = new ShopApi(s);
		api.on(s, "yun/firstSlide", api::banners);
		api.on(s, "yun/saleList", api::saleList);
		api.on(s, "yun/announceList", api::announceList);
		api.on(s, "yun/purchaseHistoryList", api::joinList);
		api.on(s, "yun/shoppingCart", api::cart);
		api.on(s, "yun/lowerOrder", request -> api.order(request, true, 0));
		api.on(s, "yun/lowerOrderNew", request -> api.order(request, bool(request.body, "balancePay"),
				(int) number(request.body, "payType")));
		api.on(s, "yun/userRecord", api::userRecord);
		api.on(s, "yun/myLottery", api::myLottery);
		api.on(s, "yun/myLuckyCode", api::myLuckyCode);
		api.on(s, "yun/lastFiftyList", api::lastFifty);
		api.on(s, "yun/newLottery", api::newLottery);
		api.on(s, "yun/lotteryDetail", api::lotteryDetail);
		api.on(s, "yun/pthRecharge", api::topUp);
		api.on(s, "user/harvestAddress", api::addresses);
		api.on(s, "user/harvestAddressSet", request -> api.saveAddress(request, false));
		api.on(s, "user/harvestAddressUpdate", request -> api.saveAddress(request, true));
		api.on(s, "user/harvestAddressDelete", api::deleteAddress);
		api.on(s, "user/cash", api::withdraw);
		api.on(s, "user/accountHistory", request -> api.bills(request, false));
		api.on(s, "user/historyList", request -> api.bills(request, true));
		api.on(s, "user/consume", api::consume);
		api.on(s, "user/friend", api::friendIncome);
		api.on(s, "user/order", api::orders);
		api.on(s, "user/hongbaoSend", api::sendHongbao);
	}

	/** Registers a handler; the shop's state is changed by one request at a time, due draws first. */
	private void on(StandInServer s, String path, StandInServer.Handler handler) {
		s.handlers.put("/appserver/" + path, request -> {
			synchronized (this) {
				drawDue();
				return handler.handle(request);
			}
		});
	}

	// ---- the issues

	/** Sells count shares of the issue to the join: each gets the next lucky code; a filled issue waits for its draw. */
	private void add(Issue issue, Join join, int count, long now) {
		for (int k = 0; k < count; k++)
			join.codes.add(FIRST_CODE + issue.sold + k);
		issue.sold += count;
		issue.joins.add(join);
		if (issue.states() == 1) {
			issue.lotteryTime = now + DRAW_DELAY;
			openIfNeeded(issue.product);
		}
	}

	/** Opens the product's next issue when its newest one is no longer on sale. */
	private void openIfNeeded(JsonObject product) {
		Issue newest = newest(product.get("productId").getAsString());
		if (newest == null || newest.states() != 0) {
			Issue issue = new Issue(nextIssueId++, product, System.currentTimeMillis());
			issues.put(issue.id, issue);
		}
	}

	private Issue newest(String productId) {
		Issue newest = null;
		for (Issue issue : issues.values())
			if (issue.product.get("productId").getAsString().equals(productId))
				newest = issue;
		return newest;
	}

	private void drawDue() {
		long now = System.currentTimeMillis();
		for (Issue issue : issues.values())
			if (issue.states() == 1 && issue.lotteryTime <= now)
				draw(issue);
	}

	/** The sum of the last 50 joins' HHmmssSSS, plus the lottery draw if any, modulo the total, picks the winning code. */
	private static void draw(Issue issue) {
		issue.result = 0;
		for (Join join : lastFifty(issue))
			issue.result += Long.parseLong(timeValue(join.time));
		issue.luckyCode = FIRST_CODE + (issue.result + issue.caipiaoResult) % issue.total();
		for (Join join : issue.joins)
			if (join.codes.contains(issue.luckyCode))
				issue.winner = join;
	}

	private static List<Join> lastFifty(Issue issue) {
		List<Join> joins = new ArrayList<>(issue.joins);
		joins.sort(Comparator.comparingLong((Join j) -> j.time).reversed());
		return joins.subList(0, Math.min(50, joins.size()));
	}

	/** An issue as the Indiana bean reads it. */
	private JsonObject view(Issue issue, int userId) {
		JsonObject v = new JsonObject();
		v.addProperty("id", issue.id);
		v.addProperty("lotteryId", issue.id);
		v.add("productName", issue.product.get("name"));
		for (String name : new String[] { "productId", "name", "title", "icon", "screenshots", "contentshots", "singlePrice", "totalPrice" })
			if (issue.product.has(name))
				v.add(name, issue.product.get(name));
		v.addProperty("states", issue.states());
		v.addProperty("surplusPeople", issue.sold);
		v.addProperty("createTime", issue.createTime);
		v.addProperty("lotteryTime", issue.lotteryTime);
		v.addProperty("systemTime", System.currentTimeMillis());
		if (userId != 0)
			v.addProperty("myparticipate", issue.countOf(userId));
		if (issue.winner != null) {
			v.addProperty("userId", String.valueOf(issue.winner.userId));
			v.addProperty("userName", issue.winner.userName);
			v.addProperty("photo", issue.winner.photo);
			v.addProperty("ipAddress", issue.winner.ip);
			v.addProperty("participate", issue.countOf(issue.winner.userId));
			v.addProperty("luckyCode", String.valueOf(issue.luckyCode));
			v.addProperty("result", String.valueOf(issue.result));
			v.addProperty("caipiaoNo", issue.caipiaoNo);
			v.addProperty("caipiaoResult", String.valueOf(issue.caipiaoResult));
			v.addProperty("orderStates", 0);
		}
		return v;
	}

	private Issue issue(JsonObject body, String name) {
		try {
			return issues.get(Integer.valueOf(StandInServer.string(body, name)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// 148: a slide for each product that has a banner picture, opening its issue on sale
	private JsonObject banners(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		for (JsonObject product : products.values()) {
			if (!product.has("banner"))
				continue;
			JsonObject good = new JsonObject();
			good.add("imageUrl", product.get("banner"));
			good.add("good", view(newest(product.get("productId").getAsString()), 0));
			list.add(good);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 140 {pageIndex, orderBy}: the issues on sale by popularity (RQ, shares sold), newest (NEW) or progress (JD);
	// JX: the filled issues waiting for their draw, the soonest first; paged, with the server time
	private JsonObject saleList(StandInServer.Request request) {
		String orderBy = StandInServer.string(request.body, "orderBy");
		List<Issue> list = new ArrayList<>();
		for (Issue issue : issues.values())
			if (issue.states() == ("JX".equals(orderBy) ? 1 : 0))
				list.add(issue);
		if ("JX".equals(orderBy))
			list.sort(Comparator.comparingLong((Issue i) -> i.lotteryTime));
		else if ("NEW".equals(orderBy))
			list.sort(Comparator.comparingLong((Issue i) -> i.createTime).reversed());
		else if ("JD".equals(orderBy))
			list.sort(Comparator.comparingDouble((Issue i) -> -(double) i.sold / i.total()));
		else
			list.sort(Comparator.comparingInt((Issue i) -> -i.sold));
		List<JsonObject> views = new ArrayList<>();
		for (Issue issue : list)
			views.add(view(issue, 0));
		JsonObject data = page(views, request.body);
		data.addProperty("systemTime", System.currentTimeMillis());
		return StandInServer.answer(true, 0, "", data);
	}

	// 141 {productId, pageIndex}: the product's drawn issues, the newest first
	private JsonObject announceList(StandInServer.Request request) {
		String productId = StandInServer.string(request.body, "productId");
		List<JsonObject> list = new ArrayList<>();
		for (Issue issue : issues.values()) {
			if (issue.states() != 2 || !issue.product.get("productId").getAsString().equals(productId))
				continue;
			JsonObject row = new JsonObject();
			row.addProperty("id", issue.id);
			row.addProperty("lotteryTime", issue.lotteryTime);
			row.addProperty("userName", issue.winner.userName);
			row.addProperty("ipAddress", issue.winner.ip);
			row.addProperty("luckyCode", String.valueOf(issue.luckyCode));
			row.addProperty("participate", issue.countOf(issue.winner.userId));
			row.addProperty("photo", issue.winner.photo);
			list.add(0, row);
		}
		return StandInServer.answer(true, 0, "", page(list, request.body));
	}

	// 142 {id, pageIndex}: an issue's joins, the newest first
	private JsonObject joinList(StandInServer.Request request) {
		Issue issue = issue(request.body, "id");
		if (issue == null)
			return StandInServer.answer(false, 1, "该期不存在", null);
		List<JsonObject> list = new ArrayList<>();
		for (Join join : issue.joins) {
			JsonObject row = new JsonObject();
			row.addProperty("userName", join.userName);
			row.addProperty("photo", join.photo);
			row.addProperty("ip", join.ip);
			row.addProperty("address", join.address);
			row.addProperty("participate", join.codes.size());
			row.addProperty("createTime", join.time);
			list.add(0, row);
		}
		return StandInServer.answer(true, 0, "", page(list, request.body));
	}

	// 143 {lotteryId: "id|id|..."}: of the issues asked for, in that order, those still on sale
	private JsonObject cart(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		String ids = StandInServer.string(request.body, "lotteryId");
		for (String id : ids == null ? new String[0] : ids.split("\\|")) {
			try {
				Issue issue = issues.get(Integer.valueOf(id.trim()));
				if (issue != null && issue.states() == 0)
					list.add(view(issue, 0));
			} catch (NumberFormatException e) {
				// not an issue id
			}
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 144 {list: [{id, price}]} (coins only), 157 {list, balancePay, payType}: payType 0 with balancePay pays the
	// order with coins when the balance covers it; any other form leaves a part to a third-party payment, which
	// can't be made here: it is answered unpaid (an order number) and nothing is recorded
	private JsonObject order(StandInServer.Request request, boolean balancePay, int payType) {
		JsonObject user = server.me.user(request);
		Map<Issue, Integer> items = new LinkedHashMap<>();
		int total = 0;
		JsonArray list = request.body.has("list") ? request.body.getAsJsonArray("list") : new JsonArray();
		for (JsonElement e : list) {
			Issue issue = issue(e.getAsJsonObject(), "id");
			int count = (int) number(e.getAsJsonObject(), "price");
			if (issue == null || issue.states() != 0)
				return StandInServer.answer(false, 1, "该期已结束，请至夺宝列表购买最新一期", null);
			if (count <= 0 || items.getOrDefault(issue, 0) + count > issue.total() - issue.sold)
				return StandInServer.answer(false, 1, "剩余次数不足", null);
			items.merge(issue, count, Integer::sum);
			total += count;
		}
		if (user == null || items.isEmpty())
			return StandInServer.answer(false, 1, "订单为空", null);
		if (!balancePay || payType != 0 || user.get("balance").getAsDouble() < total) {
			if (payType == 0)
				return StandInServer.answer(false, 1, "平台币不足", null);
			JsonObject data = new JsonObject();
			data.addProperty("orderSeq", String.valueOf(nextOrderSeq++));
			return StandInServer.answer(true, 0, "请完成支付", data);
		}
		user.addProperty("balance", user.get("balance").getAsDouble() - total);
		long now = System.currentTimeMillis();
		for (Map.Entry<Issue, Integer> item : items.entrySet()) {
			Join join = new Join();
			join.userId = user.get("id").getAsInt();
			join.userName = nameOf(user);
			join.photo = user.has("photo") ? user.get("photo").getAsString() : null;
			join.ip = "127.0.0.1";
			join.address = "";
			join.time = now;
			add(item.getKey(), join, item.getValue(), now);
			spend(user, "XF", "夺宝:" + item.getKey().product.get("name").getAsString(), item.getValue(), 0);
		}
		JsonObject paid = StandInServer.answer(true, 0, "支付成功", null);
		paid.add("data", JsonNull.INSTANCE);
		return paid;
	}

	// 145 {orderBy "ING" | "ALL", pageIndex}: the issues the user joined (ING: not drawn yet), the latest join first
	private JsonObject userRecord(StandInServer.Request request) {
		int userId = server.me.user(request).get("id").getAsInt();
		boolean ongoing = "ING".equals(StandInServer.string(request.body, "orderBy"));
		List<Issue> joined = new ArrayList<>();
		for (Issue issue : issues.values())
			if (issue.countOf(userId) > 0 && (!ongoing || issue.states() != 2))
				joined.add(issue);
		joined.sort(Comparator.comparingLong((Issue i) -> lastJoin(i, userId)).reversed());
		List<JsonObject> views = new ArrayList<>();
		for (Issue issue : joined)
			views.add(view(issue, userId));
		JsonObject data = page(views, request.body);
		data.addProperty("systemTime", System.currentTimeMillis());
		return StandInServer.answer(true, 0, "", data);
	}

	private static long lastJoin(Issue issue, int userId) {
		long last = 0;
		for (Join join : issue.joins)
			if (join.userId == userId)
				last = Math.max(last, join.time);
		return last;
	}

	// 146 {pageIndex}: the issues the user won, the latest draw first
	private JsonObject myLottery(StandInServer.Request request) {
		int userId = server.me.user(request).get("id").getAsInt();
		List<JsonObject> won = new ArrayList<>();
		for (Issue issue : issues.values())
			if (issue.winner != null && issue.winner.userId == userId)
				won.add(0, view(issue, userId));
		return StandInServer.answer(true, 0, "", page(won, request.body));
	}

	// 147 {lotteryId}: the user's lucky codes in the issue, one entry per purchase
	private JsonObject myLuckyCode(StandInServer.Request request) {
		int userId = server.me.user(request).get("id").getAsInt();
		Issue issue = issue(request.body, "lotteryId");
		JsonArray list = new JsonArray();
		for (Join join : issue == null ? new ArrayList<Join>() : issue.joins) {
			if (join.userId != userId)
				continue;
			StringBuilder text = new StringBuilder();
			for (Long code : join.codes)
				text.append(text.length() == 0 ? "" : "|").append(code);
			JsonObject entry = new JsonObject();
			entry.addProperty("participateText", text.toString());
			list.add(entry);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 149 {id}: the last 50 joins the draw adds up, the newest first, each with its HHmmssSSS
	private JsonObject lastFifty(StandInServer.Request request) {
		Issue issue = issue(request.body, "id");
		if (issue == null)
			return StandInServer.answer(false, 1, "该期不存在", null);
		JsonArray list = new JsonArray();
		for (Join join : lastFifty(issue)) {
			JsonObject row = new JsonObject();
			row.addProperty("createTime", join.time);
			row.addProperty("userName", join.userName);
			row.addProperty("timeValue", timeValue(join.time));
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 150 {productId}: the product's newest issue
	private JsonObject newLottery(StandInServer.Request request) {
		Issue issue = newest(String.valueOf(StandInServer.string(request.body, "productId")));
		return issue == null ? StandInServer.answer(false, 1, "该商品不存在", null) : detail(issue);
	}

	// 155 {lotteryId}: one issue
	private JsonObject lotteryDetail(StandInServer.Request request) {
		Issue issue = issue(request.body, "lotteryId");
		return issue == null ? StandInServer.answer(false, 1, "该期不存在", null) : detail(issue);
	}

	private JsonObject detail(Issue issue) {
		JsonObject data = new JsonObject();
		data.add("detail", view(issue, 0));
		data.addProperty("systemTime", System.currentTimeMillis());
		return StandInServer.answer(true, 0, "", data);
	}

	// 156 {price, payType 3 Alipay | 2 WeChat}: a top-up order, kept unpaid (no payment can be made here)
	private JsonObject topUp(StandInServer.Request request) {
		double price = number(request.body, "price");
		int payType = (int) number(request.body, "payType");
		if (price <= 0 || payType != 2 && payType != 3)
			return StandInServer.answer(false, 1, "充值金额或支付方式不正确", null);
		JsonObject user = server.me.user(request);
		JsonObject order = new JsonObject();
		order.addProperty("orderSeq", String.valueOf(nextOrderSeq++));
		order.addProperty("price", price);
		order.addProperty("payType", payType);
		order.addProperty("paid", false);
		list(user, "topUps").add(order);
		JsonObject data = new JsonObject();
		data.add("orderSeq", order.get("orderSeq"));
		if (payType == 3) {
			data.addProperty("partner", "");
			data.addProperty("seller", "");
			data.addProperty("rsa_private", "");
		} else {
			data.add("prepay_id", order.get("orderSeq"));
			data.addProperty("key", "");
		}
		return StandInServer.answer(true, 0, "", data);
	}

	// ---- addresses

	// 151: the user's addresses
	private JsonObject addresses(StandInServer.Request request) {
		JsonObject data = new JsonObject();
		data.add("list", list(server.me.user(request), "addresses").deepCopy());
		return StandInServer.answer(true, 0, "", data);
	}

	// 152 {name, mobile, address, city, cityCode, used}; 154 the same with the address's id: a default (used)
	// address makes the others not default
	private JsonObject saveAddress(StandInServer.Request request, boolean update) {
		JsonArray addresses = list(server.me.user(request), "addresses");
		JsonObject address = update ? find(addresses, "id", StandInServer.string(request.body, "id")) : new JsonObject();
		if (address == null)
			return StandInServer.answer(false, 1, "地址不存在", null);
		for (String name : new String[] { "name", "mobile", "address", "city" })
			if (StandInServer.string(request.body, name) == null || StandInServer.string(request.body, name).trim().isEmpty())
				return StandInServer.answer(false, 1, "请填写完整的收货地址", null);
		if (!StandInServer.string(request.body, "mobile").matches("1\\d{10}"))
			return StandInServer.answer(false, 1, "手机号不正确", null);
		boolean used = bool(request.body, "used");
		if (used)
			for (JsonElement e : addresses)
				e.getAsJsonObject().addProperty("used", false);
		for (String name : new String[] { "name", "mobile", "address", "city", "cityCode" })
			address.addProperty(name, StandInServer.string(request.body, name));
		address.addProperty("used", used);
		if (!update) {
			int id = 1;
			for (JsonElement e : addresses)
				id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
			address.addProperty("id", String.valueOf(id));
			addresses.add(address);
		}
		return StandInServer.answer(true, 0, "保存成功", null);
	}

	// 153 {adId}: deletes the user's address of that id
	private JsonObject deleteAddress(StandInServer.Request request) {
		JsonArray addresses = list(server.me.user(request), "addresses");
		JsonObject address = find(addresses, "id", StandInServer.string(request.body, "adId"));
		if (address == null)
			return StandInServer.answer(false, 1, "地址不存在", null);
		addresses.remove(address);
		return StandInServer.answer(true, 0, "删除成功", null);
	}

	// ---- money

	// 71 {amount, paypwd}: takes the amount from the balance to the withdrawn sum, as a withdrawal in progress
	private JsonObject withdraw(StandInServer.Request request) {
		JsonObject user = server.me.user(request);
		if (!user.has("paypwd"))
			return StandInServer.answer(false, 1, "请先设置支付密码", null);
		if (!user.get("paypwd").getAsString().equals(StandInServer.string(request.body, "paypwd")))
			return StandInServer.answer(false, 1, "支付密码错误", null);
		double amount = number(request.body, "amount");
		if (amount <= 1)
			return StandInServer.answer(false, 1, "提现金额低于1元不能提现", null);
		if (amount > user.get("balance").getAsDouble())
			return StandInServer.answer(false, 1, "余额不足", null);
		user.addProperty("balance", user.get("balance").getAsDouble() - amount);
		user.addProperty("withdraw", user.get("withdraw").getAsDouble() + amount);
		spend(user, "QX", "提现到支付宝", amount, 1);
		return StandInServer.answer(true, 0, "提现成功", null);
	}

	/** Records money leaving the balance: XF a coin spend, QX a withdrawal (state 1: in progress). */
	private static void spend(JsonObject user, String type, String title, double amount, int state) {
		JsonObject bill = new JsonObject();
		bill.addProperty("type", type);
		bill.addProperty("title", title);
		bill.addProperty("amount", amount);
		bill.addProperty("state", state);
		bill.addProperty("time", System.currentTimeMillis());
		list(user, "spends").add(bill);
	}

	/** The user's incomes (as 89 counts them) and spends, the newest first, each {type, title, amount, state, time}. */
	private static List<JsonObject> billsOf(JsonObject user) {
		List<JsonObject> bills = new ArrayList<>();
		for (JsonElement e : user.getAsJsonArray("incomes")) {
			JsonObject income = e.getAsJsonObject();
			JsonObject bill = new JsonObject();
			bill.add("type", income.get("type"));
			bill.addProperty("title", income.has("title") ? income.get("title").getAsString() : "收益");
			bill.add("amount", income.get("amount"));
			bill.addProperty("state", 0);
			bill.addProperty("time", System.currentTimeMillis() - income.get("daysAgo").getAsLong() * 86_400_000L);
			bills.add(bill);
		}
		for (JsonElement e : list(user, "spends"))
			bills.add(e.getAsJsonObject());
		bills.sort(Comparator.comparingLong((JsonObject b) -> b.get("time").getAsLong()).reversed());
		return bills;
	}

	// 66 {pageIndex, type}: the account history {state, createTime, type, amount}; 123 {pageIndex}: the same
	// bills as {title, type, amount, createTime}
	private JsonObject bills(StandInServer.Request request, boolean titled) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject bill : billsOf(server.me.user(request))) {
			JsonObject row = new JsonObject();
			row.add("type", bill.get("type"));
			row.add("amount", bill.get("amount"));
			row.add(titled ? "title" : "state", bill.get(titled ? "title" : "state"));
			row.addProperty("createTime", date(bill.get("time").getAsLong()));
			rows.add(row);
		}
		return StandInServer.answer(true, 0, "", page(rows, request.body));
	}

	// 73 {pageIndex}: the coin spends {createTime, name, amount, rebateAmount}
	private JsonObject consume(StandInServer.Request request) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject bill : billsOf(server.me.user(request))) {
			if (!"XF".equals(bill.get("type").getAsString()))
				continue;
			JsonObject row = new JsonObject();
			row.add("name", bill.get("title"));
			row.add("amount", bill.get("amount"));
			row.addProperty("rebateAmount", 0);
			row.addProperty("createTime", date(bill.get("time").getAsLong()));
			rows.add(row);
		}
		return StandInServer.answer(true, 0, "", page(rows, request.body));
	}

	// 72 {pageIndex}: one row per friend with the rebate from that friend (its friend record's flIncome)
	private JsonObject friendIncome(StandInServer.Request request) {
		JsonObject user = server.me.user(request);
		JsonObject records = user.has("friendRecords") ? user.getAsJsonObject("friendRecords") : new JsonObject();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement friend : user.getAsJsonArray("friends")) {
			JsonObject record = records.getAsJsonObject(friend.getAsString());
			double amount = record != null && record.has("flIncome") ? record.get("flIncome").getAsDouble() : 0;
			JsonObject row = new JsonObject();
			row.add("mobile", friend);
			row.addProperty("amount", amount);
			row.addProperty("createTime", date(System.currentTimeMillis()));
			rows.add(row);
		}
		return StandInServer.answer(true, 0, "", page(rows, request.body));
	}

	// 136 {pageIndex}: the user's game orders from the catalog
	private JsonObject orders(StandInServer.Request request) {
		int userId = server.me.user(request).get("id").getAsInt();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : server.catalog.getAsJsonArray("orders"))
			if (e.getAsJsonObject().get("userId").getAsInt() == userId)
				rows.add(e.getAsJsonObject());
		return StandInServer.answer(true, 0, "", page(rows, request.body));
	}

	// 137 {merchOrderId}: sends the red packet of one of the user's orders
	private JsonObject sendHongbao(StandInServer.Request request) {
		int userId = server.me.user(request).get("id").getAsInt();
		JsonObject order = find(server.catalog.getAsJsonArray("orders"), "id", StandInServer.string(request.body, "merchOrderId"));
		if (order == null || order.get("userId").getAsInt() != userId || !order.get("hongbao").getAsBoolean())
			return StandInServer.answer(false, 1, "该订单没有红包", null);
		return StandInServer.answer(true, 0, "", null);
	}

	// ---- helpers

	private static JsonObject page(List<JsonObject> all, JsonObject body) {
		int pageIndex = Math.max(1, (int) number(body, "pageIndex"));
		return StandInServer.page(all, pageIndex, PAGE_SIZE);
	}

	/** The user's array of that name, made when missing. */
	private static JsonArray list(JsonObject user, String name) {
		if (!user.has(name))
			user.add(name, new JsonArray());
		return user.getAsJsonArray(name);
	}

	private static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement e : array)
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static double number(JsonObject body, String name) {
		try {
			String value = StandInServer.string(body, name);
			return value == null ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean bool(JsonObject body, String name) {
		return "true".equals(StandInServer.string(body, name));
	}

	private static String nameOf(JsonObject user) {
		if (user.has("nikename") && !user.get("nikename").getAsString().isEmpty())
			return user.get("nikename").getAsString();
		String mobile = user.get("mobile").getAsString();
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	/** The draw's clock: seeded times and HHmmssSSS are read in one zone, whatever the machine's. */
	private static SimpleDateFormat drawClock(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format;
	}

	private static long time(String text) {
		try {
			return drawClock("yyyy-MM-dd HH:mm:ss.SSS").parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	private static String timeValue(long time) {
		return drawClock("HHmmssSSS").format(time);
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}
}
