package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Page;
import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Wrapper;

/**
 * What the home page leads to: search (hot words and results), the featured games, the categories
 * and a category's games, the games recommended by date, and the device report sent at start.
 */
public final class HomeEndpoints {
    /**
     * Games per page, small so that the few games of the data fill more than one page.
     */
    private static final int PAGE_SIZE = 2;
    private static final int HOT_WORDS = 6;
    /**
     * How many games a search with no result recommends instead.
     */
    private static final int RECOMMENDED = 4;
    private static final List<Map<String, String>> deviceReports = new ArrayList<>();

    private HomeEndpoints() {
    }

    static void register(Router router, final Data data) {
        router.add("t205sdk/t206search", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> search(data, request));
        router.add("t200sdk/jxyx", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> featured(data, request));
        router.add("t100/gamecategory", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> categories(data));
        router.add("t200sdk/listcategory", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> categoryGames(data, request));
        router.add("t196sdk/gamerecommend", Params.PLAIN, Wrapper.RESPONSE_DATA, request -> recommended(data));
        router.add("v19mgc/shaTuneno", Params.ENCODED, Wrapper.RESPONSE_DATA, HomeEndpoints::deviceReport);
    }

    /**
     * The device reports received so far (imsi, imei, manufacturer, channel), oldest first.
     */
    public static synchronized List<Map<String, String>> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    /**
     * Without kwd: the hot words, the most downloaded games as SearchNoneBean. With kwd: SearchBean,
     * a page of the games whose name contains it and the most downloaded others as recommendations.
     */
    private static Object search(Data data, Request request) {
        List<JsonObject> byDownloads = data.list("games");
        Collections.sort(byDownloads, (a, b) -> b.get("downloads").getAsInt() - a.get("downloads").getAsInt());
        String keyword = request.param("kwd");
        if (keyword == null) {
            JsonArray words = new JsonArray();
            for (JsonObject game : byDownloads.subList(0, Math.min(HOT_WORDS, byDownloads.size()))) {
                JsonObject word = new JsonObject();
                word.add("game_id", game.get("game_id"));
                word.add("game_name", game.get("game_name"));
                words.add(word);
            }
            return words;
        }
        List<JsonObject> found = new ArrayList<>();
        JsonArray recommended = new JsonArray();
        for (JsonObject game : byDownloads) {
            if (game.get("game_name").getAsString().toLowerCase().contains(keyword.toLowerCase())) {
                found.add(game);
            } else if (recommended.size() < RECOMMENDED) {
                recommended.add(game);
            }
        }
        Page page = page(found, request);
        JsonObject result = new JsonObject();
        result.add("search_data", (JsonArray) page.data);
        result.add("recommend_data", recommended);
        return new Page(result, page.npi);
    }

    private static Page featured(Data data, Request request) {
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject game : data.list("games")) {
            if (game.get("featured").getAsBoolean()) {
                featured.add(game);
            }
        }
        return page(featured, request);
    }

    /**
     * ClassifyBean: each group of category_groups with its categories as tags.
     */
    private static JsonArray categories(Data data) {
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonObject category : data.list("categories")) {
            byId.put(category.get("category_id").getAsString(), category);
        }
        JsonArray groups = new JsonArray();
        for (JsonObject group : data.list("category_groups")) {
            JsonArray items = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("category_ids")) {
                JsonObject category = byId.get(id.getAsString());
                JsonObject item = new JsonObject();
                item.add("category_id", category.get("category_id"));
                item.add("category", category.get("category"));
                items.add(item);
            }
            JsonObject classify = new JsonObject();
            classify.add("category", group.get("category"));
            classify.add("item", items);
            groups.add(classify);
        }
        return groups;
    }

    private static Page categoryGames(Data data, Request request) {
        String category = request.require("category");
        boolean known = false;
        for (JsonObject item : data.list("categories")) {
            known |= item.get("category_id").getAsString().equals(category);
        }
        if (!known) {
            throw new Refusal("分类不存在");
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonObject game : data.list("games")) {
            if (game.get("category_id").getAsString().equals(category)) {
                games.add(game);
            }
        }
        return page(games, request);
    }

    /**
     * RecommendGameBean: the games already online, grouped by the month they came online, newest
     * month first.
     */
    private static JsonObject recommended(Data data) {
        String today = LocalDate.now().toString();
        Map<String, JsonArray> byMonth = new LinkedHashMap<>();
        List<JsonObject> games = data.list("games");
        Collections.sort(games, (a, b) -> b.get("online").getAsString().compareTo(a.get("online").getAsString()));
        for (JsonObject game : games) {
            String online = game.get("online").getAsString();
            if (online.compareTo(today) <= 0) {
                byMonth.computeIfAbsent(online.substring(0, 7), month -> new JsonArray()).add(game);
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> month : byMonth.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("time", month.getKey());
            group.add("gameList", month.getValue());
            groups.add(group);
        }
        JsonObject recommend = new JsonObject();
        recommend.add("gameInfo", groups);
        return recommend;
    }

    private static Object deviceReport(Request request) {
        request.require("manufacturer");
        synchronized (HomeEndpoints.class) {
            deviceReports.add(new HashMap<>(request.params));
        }
        return null;
    }

    /**
     * Page cpi (from 0) of the list; npi is the next page, -1 after the last.
     */
    private static Page page(List<JsonObject> list, Request request) {
        int cpi;
        try {
            cpi = Integer.parseInt(request.require("cpi"));
        } catch (NumberFormatException e) {
            throw new Refusal("页码错误");
        }
        return Page.of(list, cpi, 0, PAGE_SIZE);
    }
}
