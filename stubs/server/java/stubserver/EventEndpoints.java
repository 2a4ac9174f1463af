package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * The daily sign-in for red packets and the events list. The sign-in table holds the last
 * sign.days days up to today (sign id yyyyMMdd); the red packet of a day holds the coins that
 * sign.coins gives its date, added to the user's balance when the day is signed. Today can be
 * signed once; a missed day of the table can be signed afterwards with a make-up chance: the user
 * has sign.replenish of them plus one for each day a sign-in share was recorded, less the make-up
 * signs made.
 */
final class EventEndpoints {
    private static final DateTimeFormatter SIGN_ID = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    /**
     * How many of the latest red packets the ticker shows.
     */
    private static final int SHOWN = 10;

    /**
     * One user's sign-ins.
     */
    private static final class Signs {
        /**
         * The signed days by sign id: true for a make-up sign.
         */
        final Map<String, Boolean> days = new HashMap<>();
        /**
         * The days (sign ids) a share was recorded.
         */
        final Set<String> shares = new HashSet<>();
    }

    private final Data data;
    private final Store store;
    private final Map<String, Signs> signs = new HashMap<>();
    /**
     * The latest red packets opened by anyone (SignInfoBean.ShowArrBean), newest first.
     */
    private final LinkedList<JsonObject> opened = new LinkedList<>();

    private EventEndpoints(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(Router router, Data data, Store store) {
        EventEndpoints endpoints = new EventEndpoints(data, store);
        router.add("t202sdk/signDoorDisplay", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::signInfo);
        router.add("t202sdk/doSignAct", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::sign);
        router.add("t202sdk/shareSuccessRecord", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::share);
        router.add("t198sdk/activityList", Params.PLAIN, Wrapper.RESPONSE_DATA, endpoints::events);
    }

    /**
     * EventsBean: the platform's events.
     */
    private JsonObject events(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject event : data.list("events")) {
            list.add(event);
        }
        JsonObject events = new JsonObject();
        events.add("events", list);
        return events;
    }

    /**
     * SignInfoBean: the table with each day's status (0 today, 1 signed, 7 missed: a make-up sign
     * opens it), the coins won, the make-up chances left and the ticker.
     */
    private synchronized JsonObject signInfo(Request request) {
        Signs user = signs(account(request));
        JsonObject sign = data.object("sign");
        LocalDate today = LocalDate.now();
        JsonArray table = new JsonArray();
        for (int i = sign.get("days").getAsInt() - 1; i >= 0; i--) {
            LocalDate date = today.minusDays(i);
            JsonObject cell = new JsonObject();
            cell.addProperty("signid", date.format(SIGN_ID));
            cell.addProperty("day", date.format(DAY));
            cell.addProperty("coin", String.valueOf(coin(date)));
            cell.addProperty("status", user.days.containsKey(date.format(SIGN_ID)) ? 1 : i == 0 ? 0 : 7);
            table.add(cell);
        }
        int won = 0;
        for (String id : user.days.keySet()) {
            won += coin(LocalDate.parse(id, SIGN_ID));
        }
        JsonObject info = new JsonObject();
        info.addProperty("coin_sum", String.valueOf(won));
        info.addProperty("today_can_sign", !user.days.containsKey(today.format(SIGN_ID)));
        info.addProperty("today_signid", today.format(SIGN_ID));
        info.addProperty("replenish_count", replenishCount(user));
        info.add("sign_arr", table);
        JsonArray shown = new JsonArray();
        for (JsonObject packet : opened) {
            shown.add(packet);
        }
        info.add("show_arr", shown);
        info.add("isShow", sign.get("open"));
        info.add("online_time", sign.get("online_time"));
        return info;
    }

    /**
     * SignResponseBean: signs the day of signid and credits its coins; refuses a day outside the
     * table, a day signed before and a missed day without a make-up chance left.
     */
    private JsonObject sign(Request request) {
        Account account = account(request);
        LocalDate today = LocalDate.now();
        LocalDate date;
        try {
            date = LocalDate.parse(request.require("signid"), SIGN_ID);
        } catch (DateTimeParseException e) {
            throw new Refusal("签到日期错误");
        }
        if (date.isAfter(today) || !date.isAfter(today.minusDays(data.object("sign").get("days").getAsInt()))) {
            throw new Refusal("签到日期错误");
        }
        int coin = coin(date);
        synchronized (this) {
            Signs user = signs(account);
            if (user.days.containsKey(date.format(SIGN_ID))) {
                throw new Refusal(date.equals(today) ? "今天已签到" : "该日已签到");
            }
            boolean makeUp = !date.equals(today);
            if (makeUp && replenishCount(user) <= 0) {
                throw new Refusal("补签机会不足");
            }
            user.days.put(date.format(SIGN_ID), makeUp);
            JsonObject packet = new JsonObject();
            packet.addProperty("usernick", account.usernick);
            packet.addProperty("coin", String.valueOf(coin));
            opened.addFirst(packet);
            if (opened.size() > SHOWN) {
                opened.removeLast();
            }
        }
        synchronized (store) {
            account.coin += coin;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("coin", coin);
        return reply;
    }

    /**
     * Records a share of the sign-in: one make-up chance a day.
     */
    private synchronized Object share(Request request) {
        signs(account(request)).shares.add(LocalDate.now().format(SIGN_ID));
        return null;
    }

    private int coin(LocalDate date) {
        JsonArray coins = data.object("sign").getAsJsonArray("coins");
        return coins.get((int) (date.toEpochDay() % coins.size())).getAsInt();
    }

    private int replenishCount(Signs user) {
        int count = data.object("sign").get("replenish").getAsInt() + user.shares.size();
        for (boolean madeUp : user.days.values()) {
            if (madeUp) {
                count--;
            }
        }
        return count;
    }

    private Signs signs(Account account) {
        Signs user = signs.get(account.uid);
        if (user == null) {
            user = new Signs();
            signs.put(account.uid, user);
        }
        return user;
    }

    private Account account(Request request) {
        return store.requireByUid(request.require("uid"));
    }
}
