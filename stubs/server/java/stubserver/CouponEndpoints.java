package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Router.Page;
import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * The coupon store and the user's vouchers: the store's games (a game with coupons opens its
 * coupon list), the card of the universal coupons, a game's coupons, one coupon, the vouchers the
 * user holds (bought with coins through PayEndpoints' coin pay, or exchanged by code) and the
 * exchange of a voucher code, which each code allows once.
 */
final class CouponEndpoints {
    /**
     * The game id of the coupons that every game takes.
     */
    static final String UNIVERSAL = "tong_yong";
    private static final int PAGE_SIZE = 10;

    private final Data data;
    private final Store store;
    /**
     * The codes exchanged so far.
     */
    private final Set<String> exchanged = new HashSet<>();

    private CouponEndpoints(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(Router router, Data data, Store store) {
        CouponEndpoints endpoints = new CouponEndpoints(data, store);
        router.add("t195sdk/fouptaib", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::storeGames);
        router.add("t202sdk/officeFouPtaib", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::universalCard);
        router.add("v19mgc/onlyGameCoupon", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::gameCoupons);
        router.add("v19mgc/coupon_detail", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::detail);
        router.add("mgc/voucherlist", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::vouchers);
        router.add("mgc/exvoucher", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::exchange);
    }

    /**
     * The coupon (CouponDetailBean: with its game's name and icon), or null when there is none of
     * that id. Coin pay sells it at its coin_price.
     */
    static JsonObject coupon(Data data, String couponId) {
        for (JsonObject coupon : data.list("coupons")) {
            if (coupon.get("coupon_id").getAsString().equals(couponId)) {
                JsonObject game = game(data, coupon.get("game_id").getAsString());
                JsonObject detail = Data.copy(coupon);
                detail.add("game_name", game.get("game_name"));
                detail.add("icon", game.get("icon"));
                return detail;
            }
        }
        return null;
    }

    /**
     * The game, the universal coupons' card for {@link #UNIVERSAL}, or null.
     */
    private static JsonObject game(Data data, String gameId) {
        if (UNIVERSAL.equals(gameId)) {
            return data.object("coupon_store").getAsJsonObject("universal");
        }
        return Data.find(data.list("games"), "game_id", gameId);
    }

    private List<JsonObject> coupons(String gameId) {
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject coupon : data.list("coupons")) {
            if (coupon.get("game_id").getAsString().equals(gameId)) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /**
     * List&lt;CouponStoreBean&gt;: page cpi of the games; flag "2" for a game with coupons.
     */
    private Page storeGames(Request request) {
        String cpi = request.param("cpi");
        int page = cpi == null || cpi.isEmpty() ? 0 : Integer.parseInt(cpi);
        List<JsonObject> games = data.list("games");
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(games.size(), (page + 1) * PAGE_SIZE); i++) {
            list.add(storeBean(games.get(i), games.get(i).get("game_id").getAsString()));
        }
        return new Page(list, (page + 1) * PAGE_SIZE < games.size() ? page + 1 : -1);
    }

    private JsonObject storeBean(JsonObject game, String gameId) {
        JsonObject bean = new JsonObject();
        bean.addProperty("flag", coupons(gameId).isEmpty() ? "1" : "2");
        bean.addProperty("game_id", gameId);
        bean.add("game_name", game.get("game_name"));
        bean.add("game_desc", game.get("game_desc"));
        bean.add("icon", game.get("icon"));
        bean.add("tags", game.get("tags"));
        return bean;
    }

    /**
     * CommonCouponBean: the card of the universal coupons, shown while there are any.
     */
    private JsonObject universalCard(Request request) {
        JsonObject bean = storeBean(game(data, UNIVERSAL), UNIVERSAL);
        bean.addProperty("is_show", !coupons(UNIVERSAL).isEmpty());
        return bean;
    }

    /**
     * CouponListBean: the game's coupons and the game's line of the store.
     */
    private JsonObject gameCoupons(Request request) {
        String gameId = request.require("game_id");
        JsonObject game = game(data, gameId);
        if (game == null) {
            throw new Refusal("游戏不存在");
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : coupons(gameId)) {
            coupons.add(coupon);
        }
        JsonObject store = data.object("coupon_store");
        JsonObject info = new JsonObject();
        info.add("game_name", game.get("game_name"));
        info.add("icon", game.get("icon"));
        info.addProperty("coupon_num", String.valueOf(coupons.size()));
        info.add("active_time", store.get("active_time"));
        info.add("active_rule", store.get("active_rule"));
        JsonObject bean = new JsonObject();
        bean.add("coupon_arr", coupons);
        bean.add("game_info", info);
        return bean;
    }

    /**
     * CouponDetailBean.
     */
    private JsonObject detail(Request request) {
        JsonObject coupon = coupon(data, request.require("coupon_id"));
        if (coupon == null) {
            throw new Refusal("代金券不存在");
        }
        return coupon;
    }

    /**
     * List&lt;CouponList&gt;: the user's vouchers, newest first.
     */
    private JsonArray vouchers(Request request) {
        Account account = account(request);
        List<String> ids;
        synchronized (store) {
            ids = new ArrayList<>(account.vouchers);
        }
        JsonArray vouchers = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            vouchers.add(coupon(data, ids.get(i)));
        }
        return vouchers;
    }

    /**
     * ExVoucherBean: gives the user the coupon of the code; refuses an unknown code and one
     * exchanged before.
     */
    private JsonObject exchange(Request request) {
        Account account = account(request);
        String cdkey = request.require("cdkey");
        String couponId = null;
        for (JsonElement code : data.object("coupon_store").getAsJsonArray("codes")) {
            if (code.getAsJsonObject().get("cdkey").getAsString().equals(cdkey)) {
                couponId = code.getAsJsonObject().get("coupon_id").getAsString();
            }
        }
        if (couponId == null) {
            throw new Refusal("兑换码无效");
        }
        synchronized (this) {
            if (!exchanged.add(cdkey)) {
                throw new Refusal("兑换码已被使用");
            }
        }
        synchronized (store) {
            account.vouchers.add(couponId);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("exchange", true);
        return bean;
    }

    private Account account(Request request) {
        return store.requireByUid(request.require("uid"));
    }
}
