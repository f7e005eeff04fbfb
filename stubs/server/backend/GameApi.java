/*
 * The stand-in backend's game centre: one game's screens (GameDetailActivity, NormalGameDetailActivity and their
 * tabs): the game itself (94), its comments (2), their star summary (61) and a new rated comment (3), the user's like
 * of it (86), its packs the user has not claimed (109) and has claimed (106), and the download count (76); the game
 * lists: categories (41), a category's games (42), games by update (122), search (45) and suggestions (75), all
 * games (113), the package a game's apk stands for, the servers opening today and tomorrow (133), game ranks (134)
 * and player ranks (135); the activity list (132), an activity's web page (explore/messageUp) and the user's first-charge cards (102). All are computed from the catalog ("games", "categories",
 * "packs", "comments", "claims": {userId, packId, sn} per claimed pack, "servers": {gameId, serverName, day (days
 * from today), time}, "activities" and "firstCards" (dates as days from today), "players") and the likes kept here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class GameApi {

	static final int PAGE_SIZE = 10;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final StandInServer server;
	private final JsonObject catalog;
	/** Liked games by user id. */
	private final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();

	private GameApi(StandInServer server) {
		this.server = server;
		this.catalog = server.catalog;
	}

	static void register(StandInServer s) {
		GameApi api = new GameApi(s);
		s.handlers.put("/appserver/game/classification", api::categories);
		s.handlers.put("/appserver/game/gameList", api::categoryGames);
		s.handlers.put("/appserver/game/gameOrderByList", api::gamesByUpdate);
		s.handlers.put("/appserver/game/search", api::search);
		s.handlers.put("/appserver/game/think", api::suggestions);
		s.handlers.put("/appserver/game/commentSave", api::saveComment);
		s.handlers.put("/appserver/game/allGameList", api::allGames);
		s.handlers.put("/appserver/game/gameOpenServer", api::openServers);
		s.handlers.put("/appserver/game/player", api::gameRanks);
		s.handlers.put("/appserver/index/player", api::playerRanks);
		s.handlers.put("/appserver/index/upMessageList", api::activities);
		s.pages.put("/appserver/explore/messageUp", api::activityPage);
		s.handlers.put("/appserver/user/goodsList", api::firstCards);
		s.handlers.put("/appserver/game/gameDetail", api::gameDetail);
		s.handlers.put("/appserver/game/commentList", api::comments);
		s.handlers.put("/appserver/game/commentStar", api::commentStars);
		s.handlers.put("/appserver/game/praise", api::praise);
		s.handlers.put("/appserver/game/userNotPackList", api::notClaimedPacks);
		s.handlers.put("/appserver/game/userPackList", api::claimedPacks);
		s.handlers.put("/appserver/game/count", api::downloadCount);
	}

	// 94 {gameId}: the game with its packs and servers
	private JsonObject gameDetail(StandInServer.Request request) {
		JsonObject game = game(request);
		if (game == null)
			return StandInServer.answer(false, 1, "没有该游戏", null);
		JsonObject data = new JsonObject();
		data.add("game", view(game));
		return StandInServer.answer(true, 0, "", data);
	}

	/**
	 * A copy of the catalog game as every answer gives it: with its packs (gamegift) and its servers
	 * (server[{serverName, openTime}]), since the app shows a listed game's detail from the list's copy.
	 */
	private JsonObject view(JsonObject game) {
		JsonObject result = game.deepCopy();
		JsonArray gifts = new JsonArray();
		for (JsonObject pack : packsOf(game.get("id").getAsInt()))
			gifts.add(pack);
		result.add("gamegift", gifts);
		JsonArray servers = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("servers"))
			if (e.getAsJsonObject().get("gameId").getAsInt() == game.get("id").getAsInt())
				servers.add(server(e.getAsJsonObject()));
		result.add("server", servers);
		return result;
	}

	// 41: the categories, each with the first games of its own (game)
	private JsonObject categories(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("categories")) {
			JsonObject category = e.getAsJsonObject().deepCopy();
			category.addProperty("icon", files() + "category/" + category.get("id").getAsInt() + ".png");
			JsonArray strip = new JsonArray();
			for (JsonObject game : gamesOf(category))
				if (strip.size() < 4)
					strip.add(game);
			category.add("game", strip);
			list.add(category);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 42 {categoryId, pageIndex}: that category's games, paged
	private JsonObject categoryGames(StandInServer.Request request) {
		String id = StandInServer.string(request.body, "categoryId");
		for (JsonElement e : catalog.getAsJsonArray("categories"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id))
				return StandInServer.answer(true, 0, "", page(gamesOf(e.getAsJsonObject()), pageIndex(request)));
		return StandInServer.answer(false, 1, "没有该分类", null);
	}

	// 122 {orderBy "new", pageIndex}: the rebate games (those outside 普通游戏), the last updated first, paged
	private JsonObject gamesByUpdate(StandInServer.Request request) {
		List<JsonObject> games = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("games"))
			if (!"普通游戏".equals(e.getAsJsonObject().get("showCategory").getAsString()))
				games.add(view(e.getAsJsonObject()));
		games.sort(Comparator.comparing((JsonObject g) -> g.get("updateTime").getAsString()).reversed());
		return StandInServer.answer(true, 0, "", page(games, pageIndex(request)));
	}

	// 45 {keyword}: the games whose name or category holds the keyword
	private JsonObject search(StandInServer.Request request) {
		JsonObject data = new JsonObject();
		data.add("list", matching(StandInServer.string(request.body, "keyword"), Integer.MAX_VALUE));
		return StandInServer.answer(true, 0, "", data);
	}

	// 75 {keyword}: up to 5 matching games, by id and name, while the user types
	private JsonObject suggestions(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : matching(StandInServer.string(request.body, "keyword"), 5)) {
			JsonObject game = new JsonObject();
			game.add("id", e.getAsJsonObject().get("id"));
			game.add("name", e.getAsJsonObject().get("name"));
			list.add(game);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 3 {gameId, star, content}: stores the user's rated comment (star 1-5, content 4-100 characters as counted below)
	private JsonObject saveComment(StandInServer.Request request) {
		JsonObject game = game(request);
		String star = StandInServer.string(request.body, "star");
		String content = StandInServer.string(request.body, "content");
		if (game == null)
			return StandInServer.answer(false, 1, "没有该游戏", null);
		if (star == null || !star.matches("[1-5]"))
			return StandInServer.answer(false, 1, "请给游戏评分", null);
		if (content == null || length(content) < 4 || length(content) > 100)
			return StandInServer.answer(false, 1, "评论字数不足，请输入4-100个字符", null);
		JsonObject user = server.me.user(request);
		JsonObject comment = new JsonObject();
		comment.add("gameId", game.get("id"));
		comment.addProperty("star", Integer.parseInt(star));
		comment.addProperty("content", content);
		for (String name : new String[] { "nikename", "mobile", "photo" })
			if (user.has(name))
				comment.add(name, user.get(name));
		comment.addProperty("publishTime", LocalDateTime.now().format(TIME));
		synchronized (catalog) {
			catalog.getAsJsonArray("comments").add(comment);
		}
		return StandInServer.answer(true, 0, "", null);
	}

	/** A comment's length as the app counts it: an ASCII character counts half, any other one. */
	private static long length(String content) {
		double length = 0;
		for (char c : content.toCharArray())
			length += c > 0 && c < 127 ? 0.5 : 1;
		return Math.round(length);
	}

	// 113: every game with its package and version (MyGameActivity matches them with the installed packages and
	// reads dates in another pattern, so the games go without their dates)
	private JsonObject allGames(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("games")) {
			JsonObject game = view(e.getAsJsonObject());
			game.remove("openTime");
			list.add(game);
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 133: {today, tomorrow}, the games of the servers opening on each day, by opening time, each with that server's
	// name and time
	private JsonObject openServers(StandInServer.Request request) {
		JsonObject data = new JsonObject();
		for (int day = 0; day <= 1; day++) {
			List<JsonObject> servers = new ArrayList<>();
			for (JsonElement e : catalog.getAsJsonArray("servers"))
				if (e.getAsJsonObject().get("day").getAsInt() == day)
					servers.add(e.getAsJsonObject());
			servers.sort(Comparator.comparing((JsonObject o) -> o.get("time").getAsString()));
			JsonArray games = new JsonArray();
			for (JsonObject o : servers) {
				JsonObject game = view(game(o.get("gameId").getAsInt()));
				JsonObject server = server(o);
				game.add("serverName", server.get("serverName"));
				game.add("openTime", server.get("openTime"));
				games.add(game);
			}
			data.add(day == 0 ? "today" : "tomorrow", games);
		}
		return StandInServer.answer(true, 0, "", data);
	}

	// 134 {type}: the rebate games by downloads (1 热门), update (2 最新) or sales (3 畅销)
	private JsonObject gameRanks(StandInServer.Request request) {
		String key = new String[] { "downloadCount", "updateTime", "sales" }[Math.max(0, Math.min(2, number(request, "type") - 1))];
		List<JsonObject> games = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("games"))
			if (!"普通游戏".equals(e.getAsJsonObject().get("showCategory").getAsString()))
				games.add(view(e.getAsJsonObject()));
		Comparator<JsonObject> order = "updateTime".equals(key) ? Comparator.comparing((JsonObject g) -> g.get(key).getAsString())
				: Comparator.comparingDouble((JsonObject g) -> g.get(key).getAsDouble());
		games.sort(order.reversed());
		JsonArray list = new JsonArray();
		games.forEach(list::add);
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 135 {type}: the players by spending (1 土豪), friends (2 人脉) or income (3 收入)
	private JsonObject playerRanks(StandInServer.Request request) {
		String key = new String[] { "totalConsume", "firstFriend", "totalIncome" }[Math.max(0, Math.min(2, number(request, "type") - 1))];
		List<JsonObject> players = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("players"))
			players.add(e.getAsJsonObject());
		players.sort(Comparator.comparingDouble((JsonObject p) -> p.get(key).getAsDouble()).reversed());
		JsonArray list = new JsonArray();
		players.forEach(list::add);
		JsonObject data = new JsonObject();
		data.add("list", list);
		return StandInServer.answer(true, 0, "", data);
	}

	// 132 {pageIndex}: the activities (id, type, icon, start and end), the latest start first, paged
	private JsonObject activities(StandInServer.Request request) {
		List<JsonObject> activities = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("activities")) {
			JsonObject activity = dated(e.getAsJsonObject());
			activity.addProperty("activityIcon", files() + "activity/" + activity.get("id").getAsInt() + ".png");
			activities.add(activity);
		}
		activities.sort(Comparator.comparing((JsonObject a) -> a.get("startTime").getAsString()).reversed());
		return StandInServer.answer(true, 0, "", page(activities, pageIndex(request)));
	}

	// explore/messageUp?tid=: the activity's web page (its title, dates and text), null for an unknown tid
	private String activityPage(Map<String, String> query) {
		for (JsonElement e : catalog.getAsJsonArray("activities")) {
			JsonObject activity = dated(e.getAsJsonObject());
			if (activity.get("id").getAsString().equals(query.get("tid"))) {
				String title = activity.get("title").getAsString();
				return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>" + activity.get("startTime").getAsString() + " ~ " + activity.get("endTime").getAsString()
						+ "</p><p>" + activity.get("text").getAsString() + "</p></body></html>";
			}
		}
		return null;
	}

	// 102 {pageIndex}: the user's first-charge cards (price, intro, start and end)
	private JsonObject firstCards(StandInServer.Request request) {
		JsonArray list = new JsonArray();
		for (JsonElement e : catalog.getAsJsonArray("firstCards"))
			if (e.getAsJsonObject().get("userId").getAsString().equals(request.query.get("u")))
				list.add(dated(e.getAsJsonObject()));
		JsonObject data = new JsonObject();
		data.add("list", list);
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
				claimed.add("type", claim.get("type"));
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
		return number(request, "pageIndex");
	}

	/** The body's number under that name, 1 when there is none. */
	private static int number(StandInServer.Request request, String name) {
		String page = StandInServer.string(request.body, name);
		return page == null ? 1 : Integer.parseInt(page);
	}

	private String files() {
		return catalog.getAsJsonObject("system").get("files").getAsString();
	}

	/** A catalog server as the app reads it: {serverName, openTime} on its day from today. */
	private static JsonObject server(JsonObject o) {
		JsonObject server = new JsonObject();
		server.add("serverName", o.get("serverName"));
		server.addProperty("openTime", LocalDate.now().plusDays(o.get("day").getAsInt()) + " " + o.get("time").getAsString() + ":00");
		return server;
	}

	/** A copy of the item with its startDays and endDays (from today) as startTime and endTime. */
	private static JsonObject dated(JsonObject item) {
		JsonObject copy = item.deepCopy();
		copy.addProperty("startTime", LocalDate.now().plusDays(copy.remove("startDays").getAsInt()) + " 00:00:00");
		copy.addProperty("endTime", LocalDate.now().plusDays(copy.remove("endDays").getAsInt()) + " 23:59:59");
		return copy;
	}

	/** The games of the category (by its name). */
	private List<JsonObject> gamesOf(JsonObject category) {
		List<JsonObject> games = new ArrayList<>();
		for (JsonElement e : catalog.getAsJsonArray("games"))
			if (e.getAsJsonObject().get("showCategory").getAsString().equals(category.get("name").getAsString()))
				games.add(view(e.getAsJsonObject()));
		return games;
	}

	/** At most max games whose name or category holds the keyword, ignoring case; none for an empty keyword. */
	private JsonArray matching(String keyword, int max) {
		JsonArray list = new JsonArray();
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		for (JsonElement e : catalog.getAsJsonArray("games")) {
			JsonObject game = e.getAsJsonObject();
			if (!k.isEmpty() && list.size() < max && (game.get("name").getAsString().toLowerCase().contains(k)
					|| game.get("showCategory").getAsString().toLowerCase().contains(k)))
				list.add(view(game));
		}
		return list;
	}

	/** The catalog game of the request's gameId, null when there is none. */
	private JsonObject game(StandInServer.Request request) {
		return game(gameId(request));
	}

	/** The catalog game of that id, null when there is none. */
	private JsonObject game(int id) {
		for (JsonElement e : catalog.getAsJsonArray("games"))
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		return null;
	}

	private List<JsonObject> commentsOf(StandInServer.Request request) {
		int id = gameId(request);
		List<JsonObject> comments = new ArrayList<>();
		synchronized (catalog) {
			for (JsonElement e : catalog.getAsJsonArray("comments"))
				if (e.getAsJsonObject().get("gameId").getAsInt() == id)
					comments.add(e.getAsJsonObject());
		}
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
		return StandInServer.page(items, pageIndex, PAGE_SIZE);
	}
}
