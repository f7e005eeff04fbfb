/*
 * The stand-in backend's news (资讯) and coming games (上线预告): the news source's page of articles with its
 * slides (getdata.php, read by InformationFragment; no envelope), the trailer list (99) and a trailer's "expect"
 * count (105), from the catalog's "news" and "trailers"; expect counts are kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsApi {

	private final List<JsonObject> news = new ArrayList<>();
	private final List<JsonObject> trailers = new ArrayList<>();

	private NewsApi(JsonObject catalog) {
		for (JsonElement e : catalog.getAsJsonArray("news"))
			news.add(e.getAsJsonObject());
		for (JsonElement e : catalog.getAsJsonArray("trailers"))
			trailers.add(e.getAsJsonObject().deepCopy());
	}

	static void register(StandInServer s) {
		NewsApi api = new NewsApi(s.catalog);
		s.handlers.put("/getdata.php", api::newsPage);
		s.handlers.put("/appserver/game/gameTrailerList", api::trailerList);
		s.handlers.put("/appserver/game/trailerPraise", api::trailerPraise);
	}

	// getdata.php?page=&limit=: {lists: that page, slides: the articles having a slide, total: the page count}
	private JsonObject newsPage(StandInServer.Request request) {
		int limit = number(request.query.get("limit"), 10);
		JsonObject reply = page(news, number(request.query.get("page"), 1), limit);
		JsonArray slides = new JsonArray();
		for (JsonObject article : news)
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
				page(trailers, number(StandInServer.string(request.body, "pageIndex"), 1), PacksApi.PAGE_SIZE));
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

	private static JsonObject page(List<JsonObject> all, int pageIndex, int size) {
		JsonArray list = new JsonArray();
		for (int i = (pageIndex - 1) * size; i >= 0 && i < Math.min(all.size(), pageIndex * size); i++)
			list.add(all.get(i));
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.addProperty("pageIndex", pageIndex);
		data.addProperty("pageCount", (all.size() + size - 1) / size);
		return data;
	}

	private static int number(String value, int otherwise) {
		return value == null ? otherwise : Integer.parseInt(value);
	}
}
