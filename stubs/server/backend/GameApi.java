/*
 * The stand-in backend's answers for one game's screens (GameDetailActivity, NormalGameDetailActivity and their
 * tabs): the game itself (94), its comments (2) and their star summary (61), the user's like of it (86), its packs
 * the user has not claimed (109) and has claimed (106), the download count (76) and the package a game's apk stands for,
 * all computed from the catalog ("games", "packs", "comments", and "claims": {userId, packId, sn} per claimed pack)
 * and the likes kept here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class GameApi {

	static final int PAGE_SIZE = 10;

	private final JsonObject catalog;
	/** Liked games by user id. */
	private final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();

	private GameApi(JsonObject catalog) {
		this.catalog = catalog;
	}

	static void register(StandInServer s) {
		GameApi api = new GameApi(s.catalog);
		s.handlers.put("/appserver/game/gameDetail", api::gameDetail);
		s.handlers.put("/appserver/game/commentList", api::comments);
		s.handlers.put("/appserver/game/commentStar", api::commentStars);
		s.handlers.put("/appserver/game/praise", api::praise);
		s.handlers.put("/appserver/game/userNotPackList", api::notClaimedPacks);
		s.handlers.put("/appserver/game/userPackList", api::claimedPacks);
		s.handlers.put("/appserver/game/count", api::downloadCount);
	}

	// 94 {gameId}: the game with its packs (gamegift) and its server (server[{serverName, openTime}])
	private JsonObject gameDetail(StandInServer.Request request) {
		JsonObject game = game(request);
		if (game == null)
			return StandInServer.answer(false, 1, "没有该游戏", null);
		JsonObject result = game.deepCopy();
		JsonArray gifts = new JsonArray();
		for (JsonObject pack : packsOf(game.get("id").getAsInt()))
			gifts.add(pack);
		result.add("gamegift", gifts);
		JsonObject server = new JsonObject();
		server.add("serverName", game.get("serverName"));
		server.add("openTime", game.get("openTime"));
		JsonArray servers = new JsonArray();
		servers.add(server);
		result.add("server", servers);
		JsonObject data = new JsonObject();
		data.add("game", result);
		return StandInServer.answer(true, 0, "", data);
	}

	// 2 {gameId, pageIndex}: the game's comments, newest first, paged
	private JsonObject comments(StandInServer.Request request) {
		List<JsonObject> comments = commentsOf(request);
		comments.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
		String page = StandInServer.string(request.body, "pageIndex");
		int pageIndex = page == null ? 1 : Integer.parseInt(page);
		JsonObject data = page(comments, pageIndex);
		data.addProperty("total", comments.size());
		return StandInServer.answer(true, 0, "", data);
	}

	// 61 {gameId}: average star, number of comments and how many gave each star
	private JsonObject commentStars(StandInServer.Request request) {
		List<JsonObject> comments = commentsOf(request);
		int[] persons = new int[6];
		int sum = 0;
		for (JsonObject c : comments) {
			persons[c.get("star").getAsInt()]++;
			sum += c.get("star").getAsInt();
		}
		JsonArray list = new JsonArray();
		for (int star = 1; star <= 5; star++) {
			JsonObject item = new JsonObject();
			item.addProperty("star", star);
			item.addProperty("person", persons[star]);
			list.add(item);
		}
		JsonObject data = new JsonObject();
		data.addProperty("avg", comments.isEmpty() ? 0 : Math.round(sum * 10.0 / comments.size()) / 10.0);
		data.addProperty("total", comments.size());
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 86 {gameId, type}: "find" tells whether the user likes the game, "edit" turns the like over
	private JsonObject praise(StandInServer.Request request) {
		JsonObject game = game(request);
		if (game == null)
			return StandInServer.answer(false, 1, "没有该游戏", null);
		Set<Integer> liked = likes.computeIfAbsent(Integer.valueOf(request.query.get("u")), u -> ConcurrentHashMap.newKeySet());
		Integer id = game.get("id").getAsInt();
		if ("edit".equals(StandInServer.string(request.body, "type")) && !liked.remove(id))
			liked.add(id);
		JsonObject data = new JsonObject();
		data.addProperty("praise", liked.contains(id));
		return StandInServer.answer(true, 0, "", data);
	}

	// 109 {gameId, pageIndex}: the game's packs the user has not claimed, paged
	private JsonObject notClaimedPacks(StandInServer.Request request) {
		List<JsonObject> packs = new ArrayList<>();
		for (JsonObject pack : packsOf(gameId(request)))
			if (claim(request, pack) == null)
				packs.add(pack);
		return StandInServer.answer(true, 0, "", page(packs, pageIndex(request)));
	}

	// 106 {gameId, pageIndex}: the game's packs the user has claimed, with their card numbers, paged
	private JsonObject claimedPacks(StandInServer.Request request) {
		List<JsonObject> packs = new ArrayList<>();
		for (JsonObject pack : packsOf(gameId(request))) {
			JsonObject claim = claim(request, pack);
			if (claim != null) {
				JsonObject claimed = pack.deepCopy();
				claimed.add("sn", claim.get("sn"));
				claimed.addProperty("type", "ZC");
				packs.add(claimed);
			}
		}
		return StandInServer.answer(true, 0, "", page(packs, pageIndex(request)));
	}

	// 76 {gameId, downloadCount}: counts the downloads of the game
	private JsonObject downloadCount(StandInServer.Request request) {
		JsonObject game = game(request);
		if (game == null)
			return StandInServer.answer(false, 1, "没有该游戏", null);
		String count = StandInServer.string(request.body, "downloadCount");
		synchronized (game) {
			game.addProperty("downloadCount", game.get("downloadCount").getAsInt() + (count == null ? 1 : Integer.parseInt(count)));
		}
		return StandInServer.answer(true, 0, "", null);
	}

	/** The package that the apk at the path stands for, when it is a catalog game's download: its name, version, label. */
	static Properties apkPackage(JsonObject catalog, String path) {
		for (JsonElement e : catalog.getAsJsonArray("games")) {
			JsonObject game = e.getAsJsonObject();
			if (path.equals(URI.create(game.get("downloadUrl").getAsString()).getPath())) {
				Properties pkg = new Properties();
				pkg.setProperty("package", game.get("packageName").getAsString());
				pkg.setProperty("versionName", game.get("version").getAsString());
				pkg.setProperty("versionCode", "1");
				pkg.setProperty("label", game.get("name").getAsString());
				return pkg;
			}
		}
		return null;
	}

	private static int gameId(StandInServer.Request request) {
		String gameId = StandInServer.string(request.body, "gameId");
		return gameId == null ? 0 : Integer.parseInt(gameId);
	}

	private static int pageIndex(StandInServer.Request request) {
		String page = StandInServer.string(request.body, "pageIndex");
		return page == null ? 1 : Integer.parseInt(page);
	}

	/** The catalog game of the request's gameId, null when there is none. */
	private JsonObject game(StandInServer.Request request) {
		int id = gameId(request);
		for (JsonElement e : catalog.getAsJsonArray("games"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	private List<JsonObject> commentsOf(StandInServer.Request request) {
		int id = gameId(request);
		List<JsonObject> comments = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("comments"))
			if (e.getAsJsonObject().get("gameId").getAsInt() == id)
				comments.add(e.getAsJsonObject());
		return comments;
	}

	private List<JsonObject> packsOf(int gameId) {
		List<JsonObject> packs = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("packs"))
			if (e.getAsJsonObject().get("gameId").getAsInt() == gameId)
				packs.add(e.getAsJsonObject());
		return packs;
	}

	/** The requesting user's claim of the pack, null when the user has not claimed it. */
	private JsonObject claim(StandInServer.Request request, JsonObject pack) {
		int user = Integer.parseInt(request.query.get("u"));
		for (JsonElement e : catalog.getAsJsonArray("claims")) {
			JsonObject claim = e.getAsJsonObject();
			if (claim.get("userId").getAsInt() == user && claim.get("packId").getAsInt() == pack.get("id").getAsInt())
				return claim;
		}
		return null;
	}

	/** One page of the items: data {list, pageIndex, pageCount}. */
	private static JsonObject page(List<JsonObject> items, int pageIndex) {
		JsonArray list = new JsonArray();
		for (int i = (pageIndex - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), pageIndex * PAGE_SIZE); i++)
			list.add(items.get(i));
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("pageIndex", pageIndex);
		data.addProperty("pageCount", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return data;
	}
}
