/*
 * The stand-in backend's gift-pack answers (the 礼包 tab and the screens it opens): the pack centre (95, and its
 * hot / keyword forms 111 and 112 on the same path), the slide ads (40), one game's packs (110), the hot search
 * keywords (33), and the user's packs: claim or 淘号 (96), reserve (97), the card box (98) and its delete (104).
 * Computed from the catalog: each pack's card numbers in stock ("cards") and already given out ("given"), its price,
 * start and end; the cards are kept here, and each pack's remaining count (yuNumber) and state (faState: 1 claim,
 * 2 reserve, 3 淘号) are kept up to date on the catalog's pack, which the game's screens (94, 106, 109) show too.
 * A user's packs are the catalog's "claims": {userId, packId, sn, type "ZC" claimed or reserved (no sn), "TH" 淘号}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class PacksApi {

	static final int PAGE_SIZE = 10;

	private static final Random RANDOM = new Random();

	private final JsonObject catalog;
	/** Card numbers in stock and already given out, by pack id. */
	private final Map<Integer, Deque<String>> stock = new HashMap<>();
	private final Map<Integer, List<String>> given = new HashMap<>();

	private PacksApi(JsonObject catalog) {
		this.catalog = catalog;
		for (JsonElement e : catalog.getAsJsonArray("packs")) {
			JsonObject pack = e.getAsJsonObject();
			stock.put(pack.get("id").getAsInt(), new ArrayDeque<>(cards(pack.remove("cards"))));
			given.put(pack.get("id").getAsInt(), cards(pack.remove("given")));
			showState(pack);
		}
	}

	static void register(StandInServer s) {
		PacksApi api = new PacksApi(s.catalog);
		s.handlers.put("/appserver/index/packList", api::packList);
		s.handlers.put("/appserver/index/slidead", api::slideAds);
		s.handlers.put("/appserver/index/packListDetail", api::gamePacks);
		s.handlers.put("/appserver/game/keyword", api::keywords);
		s.handlers.put("/appserver/user/convertGamePack", api::claim);
		s.handlers.put("/appserver/user/reserveGamePack", api::reserve);
		s.handlers.put("/appserver/user/gamePackList", api::cardBox);
		s.handlers.put("/appserver/user/gamePackDelete", api::delete);
	}

	// 95 {pageIndex}, 111 {pageIndex, orderBy "hot"}, 112 {pageIndex, keyword}: the games having packs, one entry
	// each (name, icon, packageName, total = number of packs, newpeck = the newest pack's name), paged
	private JsonObject packList(StandInServer.Request request) {
		String keyword = StandInServer.string(request.body, "keyword");
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("games"))
			all.add(e.getAsJsonObject());
		if ("hot".equals(StandInServer.string(request.body, "orderBy")))
			all.sort(Comparator.comparingInt((JsonObject g) -> g.get("downloadCount").getAsInt()).reversed());
		List<JsonObject> games = new ArrayList<>();
		for (JsonObject game : all) {
			List<JsonObject> packs = packsOf(game.get("id").getAsInt());
			if (packs.isEmpty() || keyword != null && !matches(game, packs, keyword))
				continue;
			JsonObject newest = packs.get(0);
			for (JsonObject p : packs)
				if (p.get("startTime").getAsString().compareTo(newest.get("startTime").getAsString()) > 0)
					newest = p;
			JsonObject entry = new JsonObject();
			entry.add("gameId", game.get("id"));
			entry.add("name", game.get("name"));
			entry.add("icon", game.get("icon"));
			entry.add("packageName", game.get("packageName"));
			entry.addProperty("total", packs.size());
			entry.add("newpeck", newest.get("name"));
			games.add(entry);
		}
		return StandInServer.answer(true, 0, "", page(games, request));
	}

	// 40: one slide per game having packs; a tap opens that game's packs
	private JsonObject slideAds(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("games")) {
			JsonObject game = e.getAsJsonObject();
			if (packsOf(game.get("id").getAsInt()).isEmpty())
				continue;
			JsonObject ad = new JsonObject();
			ad.add("gameId", game.get("id"));
			ad.addProperty("imageUrl", catalog.getAsJsonObject("system").get("files").getAsString() + "slide/"
					+ game.get("id").getAsInt() + ".jpg");
			ad.add("intro", game.get("name"));
			list.add(ad);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 110 {gameId}: that game's packs
	private JsonObject gamePacks(StandInServer.Request request) {
		String gameId = StandInServer.string(request.body, "gameId");
		if (gameId == null)
			return StandInServer.answer(false, 1, "缺少gameId", null);
		JsonArray list = new JsonArray();
		for (JsonObject p : packsOf(Integer.parseInt(gameId)))
			list.add(p);
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 33: the hot search keywords, the category names
	private JsonObject keywords(StandInServer.Request request) {
		JsonArray keyword = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("categories"))
			keyword.add(e.getAsJsonObject().get("name"));
		JsonObject data = new JsonObject();
		data.add("keyword", keyword);
		return StandInServer.answer(true, 0, "", data);
	}

	// 96 {packId}: a claim takes a card number out of the pack's stock; with the stock empty, 淘号 hands out one
	// already given out
	private synchronized JsonObject claim(StandInServer.Request request) {
		JsonObject pack = pack(request);
		if (pack == null)
			return StandInServer.answer(false, 1, "没有该礼包", null);
		int id = pack.get("id").getAsInt();
		if (claimOf(user(request), id) != null)
			return StandInServer.answer(false, 1, "您已拥有该礼包", null);
		if (pack.get("startTime").getAsString().compareTo(now()) > 0)
			return StandInServer.answer(false, 1, "礼包尚未开始发放，请先预定", null);
		if (pack.get("endTime").getAsString().compareTo(now()) < 0)
			return StandInServer.answer(false, 1, "礼包已过期", null);
		String sn, type;
		if (!stock.get(id).isEmpty()) {
			sn = stock.get(id).poll();
			given.get(id).add(sn);
			type = "ZC";
		} else if (!given.get(id).isEmpty()) {
			sn = given.get(id).get(RANDOM.nextInt(given.get(id).size()));
			type = "TH";
		} else {
			return StandInServer.answer(false, 1, "礼包已被领完", null);
		}
		addClaim(user(request), id, sn, type);
		showState(pack);
		JsonObject data = new JsonObject();
		data.addProperty("sn", sn);
		return StandInServer.answer(true, 0, "", data);
	}

	// 97 {packId}: reserves a pack that has not started
	private synchronized JsonObject reserve(StandInServer.Request request) {
		JsonObject pack = pack(request);
		if (pack == null)
			return StandInServer.answer(false, 1, "没有该礼包", null);
		if (claimOf(user(request), pack.get("id").getAsInt()) != null)
			return StandInServer.answer(false, 1, "您已拥有该礼包", null);
		if (pack.get("startTime").getAsString().compareTo(now()) <= 0)
			return StandInServer.answer(false, 1, "礼包已开始发放，请直接领取", null);
		addClaim(user(request), pack.get("id").getAsInt(), null, "ZC");
		return StandInServer.answer(true, 0, "", null);
	}

	// 98 {pageIndex, type "ZC" or "TH"}: the user's packs of that type, each with its card number, paged
	private synchronized JsonObject cardBox(StandInServer.Request request) {
		String type = StandInServer.string(request.body, "type");
		List<JsonObject> packs = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("claims")) {
			JsonObject claim = e.getAsJsonObject();
			if (claim.get("userId").getAsInt() == user(request) && claim.get("type").getAsString().equals(type)) {
				JsonObject pack = packById(claim.get("packId").getAsInt()).deepCopy();
				pack.add("sn", claim.get("sn"));
				pack.add("type", claim.get("type"));
				packs.add(pack);
			}
		}
		return StandInServer.answer(true, 0, "", page(packs, request));
	}

	// 104 {pageIndex, id, type}: deletes the pack of that id and type from the user's card box
	private synchronized JsonObject delete(StandInServer.Request request) {
		String id = StandInServer.string(request.body, "id");
		JsonObject claim = id == null ? null : claimOf(user(request), Integer.parseInt(id));
		if (claim == null || !claim.get("type").getAsString().equals(StandInServer.string(request.body, "type")))
			return StandInServer.answer(false, 1, "卡箱中没有该礼包", null);
		JsonArray claims = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("claims"))
			if (e != claim)
				claims.add(e);
		catalog.add("claims", claims);
		return StandInServer.answer(true, 0, "", null);
	}

	/** The pack's remaining count and the action it offers now: 2 reserve before its start, 3 淘号 once its stock is out. */
	private void showState(JsonObject pack) {
		int id = pack.get("id").getAsInt();
		pack.addProperty("yuNumber", stock.get(id).size());
		pack.addProperty("faState", pack.get("startTime").getAsString().compareTo(now()) > 0 ? 2
				: stock.get(id).isEmpty() && !given.get(id).isEmpty() ? 3 : 1);
	}

	/** The card numbers of a catalog list, none when it is absent. */
	private static List<String> cards(JsonElement list) {
		List<String> cards = new ArrayList<>();
		if (list != null)
			for (JsonElement card : list.getAsJsonArray())
				cards.add(card.getAsString());
		return cards;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int user(StandInServer.Request request) {
		return Integer.parseInt(request.query.get("u"));
	}

	/** The pack of the request's packId, null when there is none. */
	private JsonObject pack(StandInServer.Request request) {
		String id = StandInServer.string(request.body, "packId");
		return id == null ? null : packById(Integer.parseInt(id));
	}

	private JsonObject packById(int id) {
		for (JsonElement e : catalog.getAsJsonArray("packs"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	/** The user's claim, 淘号 or reservation of the pack, null when the user has none. */
	private JsonObject claimOf(int user, int packId) {
		for (JsonElement e : catalog.getAsJsonArray("claims")) {
			JsonObject claim = e.getAsJsonObject();
			if (claim.get("userId").getAsInt() == user && claim.get("packId").getAsInt() == packId)
				return claim;
		}
		return null;
	}

	/** Adds a claim; the claims are replaced, not changed, so that a reader going through them meanwhile is not upset. */
	private void addClaim(int user, int packId, String sn, String type) {
		JsonObject claim = new JsonObject();
		claim.addProperty("userId", user);
		claim.addProperty("packId", packId);
		claim.addProperty("sn", sn);
		claim.addProperty("type", type);
		JsonArray claims = new JsonArray();
		claims.addAll(catalog.getAsJsonArray("claims"));
		claims.add(claim);
		catalog.add("claims", claims);
	}

	/** One page (the request's pageIndex, 1 by default) of the items: data {list, pageIndex, pageCount}. */
	private static JsonObject page(List<JsonObject> items, StandInServer.Request request) {
		String page = StandInServer.string(request.body, "pageIndex");
		return StandInServer.page(items, page == null ? 1 : Integer.parseInt(page), PAGE_SIZE);
	}

	private List<JsonObject> packsOf(int gameId) {
		List<JsonObject> packs = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("packs"))
			if (e.getAsJsonObject().get("gameId").getAsInt() == gameId)
				packs.add(e.getAsJsonObject());
		return packs;
	}

	/** The game's name or one of its packs' names holds the keyword. */
	private static boolean matches(JsonObject game, List<JsonObject> packs, String keyword) {
		String k = keyword.toLowerCase();
		if (game.get("name").getAsString().toLowerCase().contains(k))
			return true;
		for (JsonObject p : packs)
			if (p.get("name").getAsString().toLowerCase().contains(k))
				return true;
		return false;
	}
}
