package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Router.Page;
import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Reply;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;
import stubserver.Store.Consumption;

/**
 * Recharge of platform coins and the pay API (PayApiClient: bare beans, no envelope): the prices
 * (presets and quotes), the orders of Alipay, WeChat Pay and UnionPay, saving an order, coin pay,
 * and the recharge and consumption records. 1 yuan buys 10 platform coins.
 */
final class PayEndpoints {
    private static final int PAGE_SIZE = 10;

    /**
     * An order of a billing service, from its creation until the app saves it with its user.
     */
    private static final class Order {
        final String payType;
        final BigDecimal payMoney;
        boolean saved;

        Order(String payType, BigDecimal payMoney) {
            this.payType = payType;
            this.payMoney = payMoney;
        }
    }

    private final Data data;
    private final Store store;
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * The credited recharges of each uid (PayRecordBean.PayArrBean), oldest first.
     */
    private final Map<String, List<JsonObject>> recharges = new HashMap<>();
    private int nextOrder = 1;

    private PayEndpoints(Data data, Store store) {
        this.data = data;
        this.store = store;
    }

    static void register(Router router, Data data, Store store) {
        PayEndpoints endpoints = new PayEndpoints(data, store);
        router.add("v19mgc/v19_chongindex", Params.SIGNED, Wrapper.RAW, endpoints::prices);
        router.add("v19mgc/alipaysign", Params.PLAIN, Wrapper.RAW, endpoints::alipayOrder);
        router.add("v19mgc/wxpaysign", Params.SIGNED, Wrapper.RAW, endpoints::wechatOrder);
        router.add("mgc/purchase", Params.SIGNED, Wrapper.RAW, endpoints::unionpayOrder);
        router.add("v19mgc/v19_new_recharge", Params.SIGNED, Wrapper.RAW, endpoints::saveOrder);
        router.add("t194sdk/CoinBuyCouponPay", Params.SIGNED, Wrapper.RAW, endpoints::coinPay);
        router.add("t201sdk/rechargerecord", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::rechargeRecords);
        router.add("t201sdk/payrecord", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::consumptionRecords);
        router.add("v19mgc/v19_sharediscount", Params.ENCODED, Wrapper.RESPONSE_DATA, endpoints::shareDiscount);
    }

    /**
     * MoneyBean: without money the presets, with money the quote of that amount; a refusal for an
     * amount that is not above 0.
     */
    private JsonObject prices(Request request) {
        String money = request.param("money");
        JsonArray options = new JsonArray();
        if (money == null || money.isEmpty()) {
            for (JsonObject preset : presets()) {
                options.add(option(preset.get("id").getAsString(), preset.get("money").getAsBigDecimal()));
            }
        } else {
            options.add(option("", amount(money, "充值金额须大于0")));
        }
        JsonObject moneyData = new JsonObject();
        moneyData.add("arr", options);
        JsonObject reply = success();
        reply.add("data", moneyData);
        return reply;
    }

    private List<JsonObject> presets() {
        List<JsonObject> presets = new ArrayList<>();
        for (JsonElement preset : data.object("recharge").getAsJsonArray("presets")) {
            presets.add(preset.getAsJsonObject());
        }
        return presets;
    }

    private JsonObject option(String id, BigDecimal money) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("money", money);
        option.addProperty("discount", discount(money));
        option.addProperty("paymoney", price(money));
        return option;
    }

    /**
     * The discount (in tenths: 9.5 takes 95 %) of the largest preset not above money; none below
     * the smallest preset.
     */
    private BigDecimal discount(BigDecimal money) {
        BigDecimal discount = BigDecimal.TEN;
        BigDecimal best = BigDecimal.ZERO;
        for (JsonObject preset : presets()) {
            BigDecimal presetMoney = preset.get("money").getAsBigDecimal();
            if (presetMoney.compareTo(money) <= 0 && presetMoney.compareTo(best) >= 0) {
                best = presetMoney;
                discount = preset.get("discount").getAsBigDecimal();
            }
        }
        return discount;
    }

    private BigDecimal price(BigDecimal money) {
        BigDecimal price = money.multiply(discount(money)).divide(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal(price.stripTrailingZeros().toPlainString());
    }

    /**
     * AliPayOrderBean (error 0 = ok): a new Alipay order of paymoney yuan and its order string.
     */
    private JsonObject alipayOrder(Request request) {
        JsonObject reply = new JsonObject();
        BigDecimal payMoney;
        try {
            payMoney = amount(request.param("paymoney"), "支付金额错误");
        } catch (Refusal refusal) {
            reply.addProperty("error", 1);
            reply.addProperty("message", refusal.getMessage());
            return reply;
        }
        String outTradeNo = newOrder("alipay", payMoney);
        String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + request.param("szName") + "\"&body=\""
                + request.param("szDescript") + "\"&total_fee=\"" + payMoney.toPlainString() + "\"";
        JsonObject order = new JsonObject();
        order.addProperty("outTradeNo", outTradeNo);
        try {
            order.addProperty("sign", URLEncoder.encode(orderInfo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        reply.addProperty("error", 0);
        reply.addProperty("message", "");
        reply.add("data", order);
        return reply;
    }

    /**
     * WechatPayInfo: the prepaid WeChat order of a priced recharge (WeChat's merchant ids and
     * signature are not stood in).
     */
    private JsonObject wechatOrder(Request request) {
        account(request);
        BigDecimal payMoney = checkedPrice(request.param("money"), request.param("paymoney"));
        JsonObject reply = success();
        reply.addProperty("prepayid", newOrder("wxpay", payMoney));
        reply.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    /**
     * UnionInfoBean: a UnionPay order of a priced recharge, with its transaction number.
     */
    private JsonObject unionpayOrder(Request request) {
        account(request);
        BigDecimal payMoney = checkedPrice(request.param("money"), request.param("paymoney"));
        String orderId = newOrder("unionpay", payMoney);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("tn", "TN" + orderId);
        JsonObject reply = success();
        reply.add("data", order);
        return reply;
    }

    /**
     * Saves order lineno for uid before the app hands it to its billing service; plain text
     * "success", or "usererror", "ordererror", "moneyerror". When the service takes the money the
     * recharge is credited: money x 10 coins and a recharge record.
     */
    private Reply saveOrder(Request request) {
        Account account = store.findByUid(request.param("uid"));
        if (account == null) {
            return Reply.text("usererror");
        }
        String payType = request.param("paytype");
        BigDecimal money;
        BigDecimal payMoney;
        synchronized (this) {
            Order order = orders.get(request.param("lineno"));
            if (order == null || order.saved || !order.payType.equals(payType)) {
                return Reply.text("ordererror");
            }
            try {
                money = amount(request.param("money"), "");
                payMoney = checkedPrice(request.param("money"), request.param("paymoney"));
            } catch (Refusal refusal) {
                return Reply.text("moneyerror");
            }
            if (payMoney.compareTo(order.payMoney) != 0) {
                return Reply.text("moneyerror");
            }
            order.saved = true;
        }
        if (billingPays(payType)) {
            credit(account, money, payMoney);
        }
        return Reply.text("success");
    }

    /**
     * Whether the billing service of payType takes the customer's money. The services are outside:
     * their notice of a payment is stood in by the switch of their client stand-ins (PayTask and
     * UnionPay's PayActivity answer unpaid unless a test switched them to paid), read when the
     * order is saved, just before the app hands it to the service.
     */
    private static boolean billingPays(String payType) {
        String standIn = "alipay".equals(payType) ? "com.alipay.sdk.app.PayTask"
                : "unionpay".equals(payType) ? "com.unionpay.uppay.PayActivity" : null;
        if (standIn == null) {
            return false;
        }
        try {
            Field paid = Class.forName(standIn).getDeclaredField("paidForTest");
            paid.setAccessible(true);
            return paid.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void credit(Account account, BigDecimal money, BigDecimal payMoney) {
        int coins = money.multiply(BigDecimal.valueOf(Store.COINS_PER_YUAN)).intValue();
        synchronized (store) {
            account.coin += coins;
        }
        JsonObject record = new JsonObject();
        record.addProperty("money", money.stripTrailingZeros().toPlainString());
        record.addProperty("good", coins + "平台币");
        record.addProperty("pay_money", payMoney.toPlainString());
        record.addProperty("pay_time", time(System.currentTimeMillis()));
        synchronized (this) {
            List<JsonObject> list = recharges.get(account.uid);
            if (list == null) {
                list = new ArrayList<>();
                recharges.put(account.uid, list);
            }
            list.add(record);
        }
    }

    /**
     * CoinPayBean (error "1" = ok): pays paymoney yuan with coins (x 10) for good_id, recorded as a
     * consumption in the good's game; refused when the balance is short.
     */
    private JsonObject coinPay(Request request) {
        Account account = account(request);
        BigDecimal payMoney;
        try {
            payMoney = new BigDecimal(request.require("paymoney"));
        } catch (NumberFormatException e) {
            throw new Refusal("支付金额错误");
        }
        String goodId = request.require("good_id");
        // A coupon of the coupon store costs its coin_price, counts in its game and joins the
        // buyer's vouchers.
        JsonObject coupon = CouponEndpoints.coupon(data, goodId);
        String gameName = coupon == null ? goodId : coupon.get("game_name").getAsString();
        for (JsonObject game : data.list("games")) {
            if (game.get("game_id").getAsString().equals(goodId)) {
                gameName = game.get("game_name").getAsString();
            }
        }
        store.spendCoins(account, coupon == null ? payMoney.multiply(BigDecimal.valueOf(Store.COINS_PER_YUAN)).intValue()
                : coupon.get("coin_price").getAsInt(), gameName);
        if (coupon != null) {
            synchronized (store) {
                account.vouchers.add(goodId);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "1");
        reply.addProperty("msg", "");
        return reply;
    }

    /**
     * PayRecordBean: the user's credited recharges, newest first, one page.
     */
    private Page rechargeRecords(Request request) {
        Account account = account(request);
        List<JsonObject> list;
        synchronized (this) {
            list = recharges.containsKey(account.uid) ? new ArrayList<>(recharges.get(account.uid))
                    : new ArrayList<JsonObject>();
        }
        Collections.reverse(list);
        return page(request, list, "pay_arr");
    }

    /**
     * ConsumptionRecordBean: the user's payments with coins, newest first, one page.
     */
    private Page consumptionRecords(Request request) {
        Account account = account(request);
        List<JsonObject> records = new ArrayList<>();
        synchronized (store) {
            for (int i = account.consumptions.size() - 1; i >= 0; i--) {
                Consumption consumption = account.consumptions.get(i);
                JsonObject record = new JsonObject();
                record.addProperty("consumption_time", time(consumption.time));
                record.addProperty("game_name", consumption.gameName);
                record.addProperty("money", String.valueOf(consumption.coins));
                records.add(record);
            }
        }
        return page(request, records, "consumption_arr");
    }

    /**
     * Page cpi (from 0) of the records under key; npi -1 on the last page.
     */
    private static Page page(Request request, List<JsonObject> records, String key) {
        String cpi = request.param("cpi");
        int page = cpi == null || cpi.isEmpty() ? 0 : Integer.parseInt(cpi);
        Page slice = Page.of(records, page, 0, PAGE_SIZE);
        JsonObject bean = new JsonObject();
        bean.add(key, (JsonElement) slice.data);
        return new Page(bean, slice.npi);
    }

    /**
     * NewDiscountBean: the discount a share earns.
     */
    private JsonObject shareDiscount(Request request) {
        account(request);
        JsonObject bean = new JsonObject();
        bean.add("sharediscount", data.object("recharge").get("share_discount"));
        return bean;
    }

    private Account account(Request request) {
        return store.requireByUid(request.require("uid"));
    }

    /**
     * The amount, refused with message unless it is a number above 0.
     */
    private static BigDecimal amount(String value, String message) {
        try {
            BigDecimal amount = new BigDecimal(value);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException | NullPointerException e) {
            // refused below
        }
        throw new Refusal(message);
    }

    /**
     * payMoney, refused unless it is the price of money.
     */
    private BigDecimal checkedPrice(String money, String payMoney) {
        BigDecimal price = price(amount(money, "充值金额须大于0"));
        if (amount(payMoney, "金额错误").compareTo(price) != 0) {
            throw new Refusal("金额错误");
        }
        return price;
    }

    private synchronized String newOrder(String payType, BigDecimal payMoney) {
        String id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", nextOrder++);
        orders.put(id, new Order(payType, payMoney));
        return id;
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 1);
        reply.addProperty("msg", "");
        return reply;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
