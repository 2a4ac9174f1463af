package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Router.Page;
import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Reply;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * The H5 games (data "h5games"): the H5 tab, the zone list, search, share texts, the start of a
 * game (which records it among the user's games) and its page, and the H5 SDK's payments: coin
 * payments saved and then deducted from the balance (money in yuan, 10 coins a yuan, as the coin
 * pay of PayEndpoints), and UnionPay transactions, which the bank's stand-in leaves unpaid.
 */
final class H5Endpoints {
    private static final int PAGE_SIZE = 10;

    /**
     * A coin payment saved by the SDK, until it is deducted.
     */
    private static final class Payment {
        final String gameName;
        final int coins;
        boolean paid;

        Payment(String gameName, int coins) {
            this.gameName = gameName;
            this.coins = coins;
        }
    }

    private final Data data;
    private final Store store;
    /**
     * The games each uid started, latest first (game ids).
     */
    private final Map<String, List<String>> played = new HashMap<>();
    /**
     * Coin payments by uid + " " + the game's order.
     */
    private final Map<String, Payment> payments = new HashMap<>();
    /**
     * UnionPay transactions handed out, by order id: whether the SDK saved it.
     */
    private final Map<String, Boolean> trades = new HashMap<>();
    private int nextTrade = 1;

    private H5Endpoints(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(Router router, Data data, Store store) {
        H5Endpoints endpoints = new H5Endpoints(data, store);
        router.add("t203sdk/newGetH5GameList", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::tab);
        router.add("t201sdk/newGetH5GameList", Params.PLAIN, Wrapper.RESPONSE_DATA,
                request -> page(data.list("h5games"), request));
        router.add("t205sdk/H5GameSearch", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::search);
        router.add("t203sdk/getShare", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::share);
        router.add("t201sdk/newSaveH5GameLoginInfo", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::start);
        router.add("t204sdk/H5game_time_record", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::visitTab);
        router.add("h5/*", Params.PLAIN, Wrapper.RAW, endpoints::gamePage);
        router.add("t203sdk/h5SavePayment", Params.PLAIN, Wrapper.RAW, endpoints::savePayment);
        router.add("t203sdk/h5Deduct", Params.PLAIN, Wrapper.RAW, endpoints::deduct);
        router.add("t203sdk/h5TradeNumber", Params.PLAIN, Wrapper.RAW, endpoints::tradeNumber);
    }

    /**
     * NewH5GameBean: a banner per game, the user's games (myH5, shown when there are some), the
     * games anyone started, most started first (AllPlayH5), and a page of all games (allH5).
     */
    private synchronized Page tab(Request request) {
        List<JsonObject> games = data.list("h5games");
        JsonArray banners = new JsonArray();
        for (JsonObject game : games) {
            JsonObject banner = new JsonObject();
            banner.addProperty("img", game.get("icon").getAsString());
            banner.addProperty("src", "h5=" + game.get("game_id").getAsString());
            banner.addProperty("is_share_enable", false);
            banners.add(banner);
        }
        JsonArray mine = new JsonArray();
        List<String> ids = played.get(request.param("uid"));
        for (String id : ids == null ? Collections.<String>emptyList() : ids) {
            mine.add(game(id));
        }
        JsonObject myH5 = new JsonObject();
        myH5.add("arr", mine);
        myH5.addProperty("isShow", mine.size() > 0);
        final Map<String, Integer> starts = new HashMap<>();
        for (List<String> list : played.values()) {
            for (String id : list) {
                starts.put(id, starts.containsKey(id) ? starts.get(id) + 1 : 1);
            }
        }
        List<JsonObject> allPlay = new ArrayList<>();
        for (JsonObject game : games) {
            if (starts.containsKey(game.get("game_id").getAsString())) {
                allPlay.add(game);
            }
        }
        Collections.sort(allPlay, (a, b) -> starts.get(b.get("game_id").getAsString())
                - starts.get(a.get("game_id").getAsString()));
        Page page = page(games, request);
        JsonObject bean = new JsonObject();
        bean.add("LunBoTu", banners);
        bean.add("myH5", myH5);
        bean.add("AllPlayH5", Data.array(allPlay));
        bean.add("allH5", (JsonArray) page.data);
        return new Page(bean, page.npi);
    }

    /**
     * H5GameSearchBean: a page of the games whose name contains key, and the others as
     * recommendations.
     */
    private Page search(Request request) {
        String key = request.require("key");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject game : data.list("h5games")) {
            (game.get("game_name").getAsString().contains(key) ? found : others).add(game);
        }
        Page page = page(found, request);
        JsonObject bean = new JsonObject();
        bean.add("search_data", (JsonArray) page.data);
        bean.add("recommend_data", Data.array(others));
        return new Page(bean, page.npi);
    }

    /**
     * H5ShareBean: the game's name, description, icon and page.
     */
    private JsonObject share(Request request) {
        JsonObject game = game(request.require("gameid"));
        JsonObject bean = new JsonObject();
        bean.add("share_title", game.get("game_name"));
        bean.add("share_content", game.get("game_desc"));
        bean.add("share_img", game.get("icon"));
        bean.add("share_url", game.get("h5game_url"));
        return bean;
    }

    /**
     * Starts the game of appid for uid (loginname must be the account's username): records it
     * among the user's games and returns the address of the game's page for the user.
     */
    private synchronized String start(Request request) {
        Account account = account(request.require("uid"));
        if (!account.username.equals(request.require("loginname"))) {
            throw new Refusal("登录信息错误");
        }
        request.require("time");
        String appId = request.require("appid");
        for (JsonObject game : data.list("h5games")) {
            if (game.get("app_id").getAsString().equals(appId)) {
                List<String> games = played.get(account.uid);
                if (games == null) {
                    games = new ArrayList<>();
                    played.put(account.uid, games);
                }
                games.remove(game.get("game_id").getAsString());
                games.add(0, game.get("game_id").getAsString());
                return game.get("h5game_url").getAsString() + "?uid=" + account.uid;
            }
        }
        throw new Refusal("游戏不存在");
    }

    /**
     * The user opened the H5 tab: nothing to answer, refused for an unknown user.
     */
    private Object visitTab(Request request) {
        account(request.require("uid"));
        return null;
    }

    /**
     * The page of the game whose h5game_url has the request's path: it reads the user through the
     * app's bridge JsObjectFromAndroid and pays a product with it (paySuc/payFail answer).
     */
    private Reply gamePage(Request request) {
        for (JsonObject game : data.list("h5games")) {
            if (URI.create(game.get("h5game_url").getAsString()).getPath().equals("/" + request.path)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + game.get("game_name").getAsString()
                        + "</title></head><body><h1>" + game.get("game_name").getAsString() + "</h1>"
                        + "<p id=\"state\"></p><button onclick=\"buy()\">6元购买元宝</button><script>"
                        + "var uid = JsObjectFromAndroid.getUid();"
                        + "function show(text) { document.getElementById('state').innerText = text; }"
                        + "function buy() { JsObjectFromAndroid.pay('" + game.get("game_id").getAsString()
                        + "', '6', uid + '-' + Date.now(), '元宝'); }"
                        + "function paySuc() { show('支付成功'); }"
                        + "function payFail(msg) { show(msg); }"
                        + "</script></body></html>";
                return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply(404, "text/plain", ("no game page " + request.path).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Saves a payment before it is made: "coinpay" the game's order cporder of money yuan for
     * uid, "unionpay" the transaction orderid. Plain text "success", or "usererror", "moneyerror",
     * "ordererror".
     */
    private synchronized Reply savePayment(Request request) {
        Account account = store.findByUid(request.param("uid"));
        if (account == null) {
            return Reply.text("usererror");
        }
        if ("unionpay".equals(request.param("paytype"))) {
            if (!Boolean.FALSE.equals(trades.get(request.param("orderid")))) {
                return Reply.text("ordererror");
            }
            trades.put(request.param("orderid"), true);
            return Reply.text("success");
        }
        String key = account.uid + " " + request.param("cporder");
        if (payments.containsKey(key) && payments.get(key).paid) {
            return Reply.text("ordererror");
        }
        int coins = coins(request.param("money"));
        if (coins <= 0) {
            return Reply.text("moneyerror");
        }
        String gameName = request.param("gameid");
        for (JsonObject game : data.list("h5games")) {
            if (game.get("game_id").getAsString().equals(gameName)) {
                gameName = game.get("game_name").getAsString();
            }
        }
        payments.put(key, new Payment(gameName, coins));
        return Reply.text("success");
    }

    /**
     * Takes a saved coin payment from the balance: "success", "notenough" when the balance is
     * short, "error" for no saved unpaid payment.
     */
    private synchronized Reply deduct(Request request) {
        Account account = store.findByUid(request.param("uid"));
        Payment payment = payments.get(request.param("uid") + " " + request.param("cporder"));
        if (account == null || payment == null || payment.paid) {
            return Reply.text("error");
        }
        synchronized (store) {
            if (account.coin < payment.coins) {
                return Reply.text("notenough");
            }
            store.spendCoins(account, payment.coins, payment.gameName);
        }
        payment.paid = true;
        return Reply.text("success");
    }

    /**
     * A UnionPay transaction of money yuan for uid: {orderId, "": transaction number} (the key the
     * SDK reads it under), or "error".
     */
    private synchronized Object tradeNumber(Request request) {
        if (store.findByUid(request.param("uid")) == null || coins(request.param("money")) <= 0) {
            return Reply.text("error");
        }
        String orderId = "H5U" + String.format("%06d", nextTrade++);
        trades.put(orderId, false);
        JsonObject trade = new JsonObject();
        trade.addProperty("orderId", orderId);
        trade.addProperty("", "TN" + orderId);
        return trade;
    }

    /**
     * The coins of money yuan, 0 for no amount.
     */
    private static int coins(String money) {
        try {
            return new BigDecimal(money).multiply(BigDecimal.valueOf(Store.COINS_PER_YUAN)).intValue();
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private Account account(String uid) {
        return store.requireByUid(uid);
    }

    private JsonObject game(String gameId) {
        JsonObject game = Data.find(data.list("h5games"), "game_id", gameId);
        if (game == null) {
            throw new Refusal("游戏不存在");
        }
        return game;
    }

    /**
     * Page cpi of the list; 0 and 1 both name the first page (the screens ask for 0 first). npi is
     * the next page, -1 after the last.
     */
    private static Page page(List<JsonObject> list, Request request) {
        String cpi = request.param("cpi");
        int page = Math.max(1, cpi == null || cpi.isEmpty() ? 1 : Integer.parseInt(cpi));
        return Page.of(list, page, 1, PAGE_SIZE);
    }
}
