package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Router.Page;
import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Reply;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * A game's detail page (header, details, activities), its download, its gift codes (each code is
 * handed out once; a gift with none left offers the codes already handed out as leftovers), the
 * user's gift records and "my games" (the games the user took gift codes of).
 */
final class DetailEndpoints {
    private static final int PAGE_SIZE = 10;
    /**
     * Size of the APK the server makes for each game, and how fast it sends it (bytes per tick),
     * about as fast as a phone's network: a whole download takes a little over a second.
     */
    private static final int APK_SIZE = 256 * 1024;
    private static final int CHUNK = 16 * 1024;
    private static final long TICK_MILLIS = 80;

    /**
     * One code handed out: to uid, as a grab ("lb") or a leftover ("tao").
     */
    private static final class Taken {
        final String uid;
        final String type;
        final JsonObject gift;
        final String code;

        Taken(String uid, String type, JsonObject gift, String code) {
            this.uid = uid;
            this.type = type;
            this.gift = gift;
            this.code = code;
        }
    }

    /**
     * A file sent a chunk a tick, as a download from a real network arrives.
     */
    private static final class PacedReply extends Reply {
        PacedReply(int status, byte[] body) {
            super(status, "application/vnd.android.package-archive", body);
        }

        @Override
        void write(OutputStream out) throws IOException {
            for (int from = 0; from < body.length; from += CHUNK) {
                out.write(body, from, Math.min(CHUNK, body.length - from));
                out.flush();
                try {
                    Thread.sleep(TICK_MILLIS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    private final Data data;
    private final Store store;
    /**
     * Downloads started of each game (updateBuzz), by game id.
     */
    private final Map<String, Integer> buzz = new HashMap<>();
    /**
     * Every code handed out, oldest first.
     */
    private final List<Taken> taken = new ArrayList<>();
    /**
     * Leftover codes handed out of each gift, by grab id: the next leftover is the following one.
     */
    private final Map<String, Integer> leftovers = new HashMap<>();

    private DetailEndpoints(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(Router router, Data data, Store store) {
        final DetailEndpoints endpoints = new DetailEndpoints(data, store);
        router.add("t200sdk/v19_new_gamehomepage", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::home);
        router.add("v19mgc/game_detail", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::detail);
        router.add("v19mgc/game_act", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::activities);
        router.add("t203sdk/updateBuzz", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::updateBuzz);
        router.add("gamemgc/gamegrab", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::gifts);
        router.add("gamemgc/getgrab", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::grab);
        router.add("gamemgc/getothergrab", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::takeLeftover);
        router.add("gamemgc/mygrablog", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::records);
        router.add("gamemgc/mygame", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::myGames);
        for (final JsonObject game : data.list("games")) {
            router.add(URI.create(game.get("download_url").getAsString()).getPath().substring(1), Params.PLAIN,
                    Wrapper.RAW, request -> apk(game, request));
        }
    }

    /**
     * GameHomeBean {game_info}: the game with its detail page's header (vendor, header image,
     * coupon offer, action button style; plain defaults for a game without one) and its heat, the
     * downloads counted so far.
     */
    private synchronized JsonObject home(Request request) {
        JsonObject game = game(request.require("gameid"));
        JsonObject details = details(game);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"app_id", "category", "icon", "game_pkg", "size", "download_url",
                "login_sta", "game_name"}) {
            info.add(key, game.get(key));
        }
        info.add("desc", game.get("game_desc"));
        String gameId = game.get("game_id").getAsString();
        int started = buzz.containsKey(gameId) ? buzz.get(gameId) : 0;
        info.addProperty("download_count", String.valueOf(game.get("downloads").getAsInt() + started));
        info.addProperty("vendor", string(details, "vendor", ""));
        info.addProperty("instructions", string(details, "instructions", ""));
        info.addProperty("xuan_img", string(details, "xuan_img", ""));
        info.addProperty("gamefuwustyle", string(details, "gamefuwustyle", "1"));
        info.addProperty("coupon_price", string(details, "coupon_price", "0"));
        info.addProperty("coupon_remained", details.has("coupon_remained") ? details.get("coupon_remained").getAsInt() : 0);
        info.addProperty("coupon_url", string(details, "coupon_url", ""));
        info.addProperty("grabnum", String.valueOf(gifts(game).size()));
        addShare(info, game);
        JsonObject bean = new JsonObject();
        bean.add("game_info", info);
        return bean;
    }

    /**
     * GameDetailBean: description, events (game_evnet_flag "true" when there are some) and the
     * screenshots and videos; refused for a game without a detail page.
     */
    private JsonObject detail(Request request) {
        JsonObject game = game(request.require("game_id"));
        JsonObject details = details(game);
        if (!details.has("res")) {
            throw new Refusal("暂无游戏详情");
        }
        JsonObject bean = new JsonObject();
        bean.add("game_desc", game.get("game_desc"));
        JsonArray events = details.has("events") ? details.getAsJsonArray("events") : new JsonArray();
        bean.addProperty("game_evnet_flag", String.valueOf(events.size() > 0));
        bean.add("game_evnet", events);
        bean.add("game_res", details.get("res"));
        addShare(bean, game);
        return bean;
    }

    /**
     * A page of the game's activities (List&lt;ActiveBean&gt;).
     */
    private Page activities(Request request) {
        String gameId = game(request.require("game_id")).get("game_id").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject activity : data.list("game_activities")) {
            if (activity.get("game_id").getAsString().equals(gameId)) {
                list.add(activity);
            }
        }
        return page(list, request);
    }

    /**
     * Counts a started download of the game (its heat).
     */
    private synchronized Object updateBuzz(Request request) {
        String gameId = game(request.require("gameid")).get("game_id").getAsString();
        buzz.put(gameId, buzz.containsKey(gameId) ? buzz.get(gameId) + 1 : 1);
        return null;
    }

    /**
     * The game's APK, made from its id; a "Range: bytes=N-" request gets the rest from byte N.
     */
    private static Reply apk(JsonObject game, Request request) {
        byte[] file = new byte[APK_SIZE];
        new Random(game.get("game_id").getAsString().hashCode()).nextBytes(file);
        file[0] = 'P';
        file[1] = 'K';
        if (request.range == null || !request.range.matches("bytes=\\d+-")) {
            return new PacedReply(200, file);
        }
        int from = Integer.parseInt(request.range.replaceAll("\\D", ""));
        byte[] rest = new byte[file.length - from];
        System.arraycopy(file, from, rest, 0, rest.length);
        return new PacedReply(206, rest);
    }

    /**
     * GiftDetailListBean: a page of the game's gifts, each with its codes left, whether the user
     * took one (grab_log), and grab_ketao when none is left (only leftovers are offered).
     */
    private synchronized Page gifts(Request request) {
        JsonObject game = game(request.require("gameid"));
        String uid = request.param("uid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject gift : gifts(game)) {
            int total = gift.getAsJsonArray("codes").size();
            int handedOut = grabs(gift).size();
            JsonObject item = new JsonObject();
            item.add("grab_id", gift.get("grab_id"));
            item.add("grab_name", gift.get("grab_name"));
            item.add("grab_info", gift.get("grab_info"));
            item.addProperty("grab_total", String.valueOf(total));
            item.addProperty("grab_remain", String.valueOf(total - handedOut));
            item.addProperty("grab_issued_times", handedOut);
            item.addProperty("grab_ketao", handedOut == total);
            item.addProperty("grab_log", taker(gift, uid) != null);
            list.add(item);
        }
        Page page = page(list, request);
        JsonObject info = new JsonObject();
        info.add("game_name", game.get("game_name"));
        info.add("icon", game.get("icon"));
        info.addProperty("grab_num", list.size());
        JsonObject bean = new JsonObject();
        bean.add("grab_list", (JsonElement) page.data);
        bean.add("game_info", info);
        return new Page(bean, page.npi);
    }

    /**
     * Hands the logged-in user (uid with the token of the login) the gift's next code; refused
     * when the user has one of it already or none is left.
     */
    private synchronized String grab(Request request) {
        Account account = account(request);
        if (!account.token.equals(request.require("token"))) {
            throw new Refusal("登录已失效，请重新登录");
        }
        JsonObject gift = gift(request.require("lbid"));
        if (taker(gift, account.uid) != null) {
            throw new Refusal("您已领取过该礼包");
        }
        JsonArray codes = gift.getAsJsonArray("codes");
        int handedOut = grabs(gift).size();
        if (handedOut == codes.size()) {
            throw new Refusal("礼包已领完");
        }
        String code = codes.get(handedOut).getAsString();
        taken.add(new Taken(account.uid, "lb", gift, code));
        return code;
    }

    /**
     * A leftover code of a gift with none left: the codes already handed out, in turn.
     */
    private synchronized String takeLeftover(Request request) {
        Account account = account(request);
        JsonObject gift = gift(request.require("lbid"));
        List<Taken> grabs = grabs(gift);
        if (grabs.size() < gift.getAsJsonArray("codes").size()) {
            throw new Refusal("礼包还有剩余，请直接领取");
        }
        String grabId = gift.get("grab_id").getAsString();
        int next = leftovers.containsKey(grabId) ? leftovers.get(grabId) : 0;
        leftovers.put(grabId, next + 1);
        String code = grabs.get(next % grabs.size()).code;
        taken.add(new Taken(account.uid, "tao", gift, code));
        return code;
    }

    /**
     * A page of the user's codes of one type ("lb" grabs, "tao" leftovers), newest first
     * (List&lt;GiftRecord&gt;).
     */
    private synchronized Page records(Request request) {
        String uid = request.require("uid");
        String type = request.require("type");
        List<JsonObject> list = new ArrayList<>();
        for (int i = taken.size() - 1; i >= 0; i--) {
            Taken take = taken.get(i);
            if (take.uid.equals(uid) && take.type.equals(type)) {
                JsonObject record = new JsonObject();
                record.add("grab_name", take.gift.get("grab_name"));
                record.add("grab_desc", take.gift.get("grab_info"));
                record.addProperty("grab_key", take.code);
                list.add(record);
            }
        }
        return page(list, request);
    }

    /**
     * A page of the games the user took codes of, the latest first (List&lt;GameBean&gt;).
     */
    private synchronized Page myGames(Request request) {
        String uid = request.require("uid");
        List<JsonObject> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = taken.size() - 1; i >= 0; i--) {
            String gameId = taken.get(i).gift.get("game_id").getAsString();
            if (taken.get(i).uid.equals(uid) && !ids.contains(gameId)) {
                ids.add(gameId);
                list.add(game(gameId));
            }
        }
        return page(list, request);
    }

    private Account account(Request request) {
        return store.requireByUid(request.require("uid"));
    }

    private JsonObject game(String gameId) {
        // The H5 games have detail pages too (H5gameDetailActivity).
        JsonObject game = Data.find(data.list("games"), "game_id", gameId);
        if (game == null) {
            game = Data.find(data.list("h5games"), "game_id", gameId);
        }
        if (game == null) {
            throw new Refusal("游戏不存在");
        }
        return game;
    }

    /**
     * The game's detail page data, or an empty object.
     */
    private JsonObject details(JsonObject game) {
        for (JsonObject details : data.list("game_details")) {
            if (details.get("game_id").equals(game.get("game_id"))) {
                return details;
            }
        }
        return new JsonObject();
    }

    private List<JsonObject> gifts(JsonObject game) {
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject gift : data.list("gifts")) {
            if (gift.get("game_id").equals(game.get("game_id"))) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    private JsonObject gift(String grabId) {
        JsonObject gift = Data.find(data.list("gifts"), "grab_id", grabId);
        if (gift == null) {
            throw new Refusal("礼包不存在");
        }
        return gift;
    }

    /**
     * The codes of the gift handed out as grabs, in order.
     */
    private List<Taken> grabs(JsonObject gift) {
        List<Taken> grabs = new ArrayList<>();
        for (Taken take : taken) {
            if (take.gift == gift && "lb".equals(take.type)) {
                grabs.add(take);
            }
        }
        return grabs;
    }

    private Taken taker(JsonObject gift, String uid) {
        for (Taken take : grabs(gift)) {
            if (take.uid.equals(uid)) {
                return take;
            }
        }
        return null;
    }

    /**
     * The share texts of a game's page: its name, description, icon and page address.
     */
    private static void addShare(JsonObject bean, JsonObject game) {
        bean.add("share_title", game.get("game_name"));
        bean.add("share_content", game.get("game_desc"));
        bean.add("share_img", game.get("icon"));
        bean.addProperty("share_url", "http://www.gamecenter.example/game/" + game.get("game_id").getAsString());
    }

    private static String string(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    /**
     * Page cpi of the list; 0 and 1 both name the first page (the screens ask for 0 first and 1 on
     * a refresh). npi is the next page, -1 after the last.
     */
    private static Page page(List<JsonObject> list, Request request) {
        String cpi = request.param("cpi");
        int page = Math.max(1, cpi == null || cpi.isEmpty() ? 1 : Integer.parseInt(cpi));
        return Page.of(list, page, 1, PAGE_SIZE);
    }
}
