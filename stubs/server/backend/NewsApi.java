/*
 * The stand-in backend's news (资讯) and coming games (上线预告): the news source's page of articles with its
 * slides, of all articles or of one column (getdata.php, read by InformationFragment; no envelope), the trailer list (99) and a trailer's "expect"
 * count (105), from the catalog's "news" and "trailers"; expect counts are kept in memory. Sharing: the reward for
 * sharing an article (139, the catalog's shareArticleReward, once an article per user), and the WeChat API the
 * shares shorten their links with (api.weixin.qq.com, no envelope): an access token for an app of the catalog's
 * "wechatApps" (cgi-bin/token) and a short link for a long one (cgi-bin/shorturl, with a token it issued).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class NewsApi {

	private final List<JsonObject> news = new ArrayList<>();
	private final List<JsonObject> trailers = new ArrayList<>();
	private final JsonObject catalog;
	private final MeApi me;
	/** The articles (by id) each user (by id) was rewarded for sharing. */
	private final Map<Integer, Set<String>> shared = new ConcurrentHashMap<>();
	/** The WeChat access tokens issued. */
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** The short links made, by their long links. */
	private final Map<String, String> shortLinks = new ConcurrentHashMap<>();

	private NewsApi(JsonObject catalog, MeApi me) {
		this.catalog = catalog;
		this.me = me;
		for (JsonElement e : catalog.getAsJsonArray("news"))
			news.add(e.getAsJsonObject());
		for (JsonElement e : catalog.getAsJsonArray("trailers"))
			trailers.add(e.getAsJsonObject().deepCopy());
	}

	static void register(StandInServer s) {
		NewsApi api = new NewsApi(s.catalog, s.me);
		s.handlers.put("/getdata.php", api::newsPage);
		s.handlers.put("/appserver/game/gameTrailerList", api::trailerList);
		s.handlers.put("/appserver/game/trailerPraise", api::trailerPraise);
		s.handlers.put("/appserver/task/shareArticl", api::shareArticle);
		s.handlers.put("/cgi-bin/token", api::token);
		s.handlers.put("/cgi-bin/shorturl", api::shortUrl);
	}

	// 139 {aid}: the first share of an article earns the user the share reward
	private JsonObject shareArticle(StandInServer.Request request) {
		String aid = StandInServer.string(request.body, "aid");
		if (aid == null || news.stream().noneMatch(article -> article.get("id").getAsString().equals(aid)))
			return StandInServer.answer(false, 1, "资讯不存在", null);
		JsonObject user = me.user(request);
		if (!shared.computeIfAbsent(user.get("id").getAsInt(), u -> ConcurrentHashMap.newKeySet()).add(aid))
			return StandInServer.answer(false, 1, "已领取过该资讯的分享奖励", null);
		MeApi.credit(user, "RW", catalog.get("shareArticleReward").getAsDouble());
		return StandInServer.answer(true, 0, "", null);
	}

	// GET ?grant_type=client_credential&appid=&secret=: {access_token, expires_in}, or WeChat's error for an unknown app
	private JsonObject token(StandInServer.Request request) {
		JsonObject answer = new JsonObject();
		for (JsonElement e : catalog.getAsJsonArray("wechatApps")) {
			JsonObject app = e.getAsJsonObject();
			// The grant_type parameter is never read here, so any value or none gets a token;
			// WeChat's token endpoint checks it and accepts only client_credential.
			if (app.get("appid").getAsString().equals(request.query.get("appid")) && app.get("secret").getAsString().equals(request.query.get("secret"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.add(token);
				answer.addProperty("access_token", token);
				// The token stays valid for shortUrl as long as this server runs, since nothing
				// removes it from tokens; WeChat's access tokens stop working once the 7200
				// seconds given here have passed.
				answer.addProperty("expires_in", 7200);
				return answer;
			}
		}
		answer.addProperty("errcode", 40013);
		answer.addProperty("errmsg", "invalid appid");
		return answer;
	}

	// POST ?access_token= {action: "long2short", long_url}: {errcode 0, short_url}, or an error for a bad token
	private synchronized JsonObject shortUrl(StandInServer.Request request) {
		JsonObject answer = new JsonObject();
		String longUrl = StandInServer.string(request.body, "long_url");
		// The body's action is never checked, so a request without "long2short" is still
		// shortened; WeChat's shorturl endpoint accepts only that action.
		if (!tokens.contains(String.valueOf(request.query.get("access_token"))) || longUrl == null) {
			answer.addProperty("errcode", 40001);
			answer.addProperty("errmsg", "invalid credential");
			return answer;
		}
		if (!shortLinks.containsKey(longUrl))
			shortLinks.put(longUrl, "http://w.url.cn/s/" + Integer.toString(shortLinks.size() + 1, 36));
		answer.addProperty("errcode", 0);
		answer.addProperty("errmsg", "ok");
		answer.addProperty("short_url", shortLinks.get(longUrl));
		return answer;
	}

	// getdata.php?lanmu=&page=&limit=: {lists: that page, slides: the articles having a slide, total: the page count}
	// of the column's articles (the catalog's "lanmu"), or of all articles for an empty column
	private JsonObject newsPage(StandInServer.Request request) {
		int limit = number(request.query.get("limit"), 10);
		String column = request.query.getOrDefault("lanmu", "");
		List<JsonObject> articles = new ArrayList<>();
		for (JsonObject article : news)
			if (column.isEmpty() || column.equals(article.get("lanmu").getAsString()))
				articles.add(article);
		JsonObject reply = StandInServer.page(articles, number(request.query.get("page"), 1), limit);
		JsonArray slides = new JsonArray();
		for (JsonObject article : articles)
			if (article.has("slide"))
				slides.add(article);
		JsonObject answer = new JsonObject();
		answer.add("lists", reply.get("list"));
		answer.add("slides", slides);
		answer.add("total", reply.get("pageCount"));
		return answer;
	}

	// 99 {pageIndex}: the coming games, paged
	private synchronized JsonObject trailerList(StandInServer.Request request) {
		return StandInServer.answer(true, 0, "",
				StandInServer.page(trailers, number(StandInServer.string(request.body, "pageIndex"), 1), PacksApi.PAGE_SIZE));
	}

	// 105 {gameId}: one more user expects that coming game
	private synchronized JsonObject trailerPraise(StandInServer.Request request) {
		int id = number(StandInServer.string(request.body, "gameId"), 0);
		for (JsonObject trailer : trailers) {
			if (trailer.get("id").getAsInt() == id) {
				trailer.addProperty("praise", trailer.get("praise").getAsInt() + 1);
				return StandInServer.answer(true, 0, "", null);
			}
		}
		return StandInServer.answer(false, 1, "游戏不存在", null);
	}

	private static int number(String value, int otherwise) {
		return value == null ? otherwise : Integer.parseInt(value);
	}
}
