/*
 * The stand-in backend's gift-pack answers (the 礼包 tab and the screens it opens): the pack centre (95, and its
 * hot / keyword forms 111 and 112 on the same path), the slide ads (40), one game's packs (110) and the hot search
 * keywords (33), all computed from the catalog.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PacksApi {

	static final int PAGE_SIZE = 10;

	private final JsonObject catalog;

	private PacksApi(JsonObject catalog) {
		this.catalog = catalog;
	}

	static void register(StandInServer s) {
		PacksApi api = new PacksApi(s.catalog);
		s.handlers.put("/appserver/index/packList", api::packList);
		s.handlers.put("/appserver/index/slidead", api::slideAds);
		s.handlers.put("/appserver/index/packListDetail", api::gamePacks);
		s.handlers.put("/appserver/game/keyword", api::keywords);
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
		String page = StandInServer.string(request.body, "pageIndex");
		int pageIndex = page == null ? 1 : Integer.parseInt(page);
		JsonArray list = new JsonArray();
		for (int i = (pageIndex - 1) * PAGE_SIZE; i >= 0 && i < Math.min(games.size(), pageIndex * PAGE_SIZE); i++)
			list.add(games.get(i));
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("pageIndex", pageIndex);
		data.addProperty("pageCount", (games.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return StandInServer.answer(true, 0, "", data);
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
