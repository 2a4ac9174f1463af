package com.tortenex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortenex.PayCallback;

/**
 * Entry point of a recharge payment. The order is run by {@link PayOrderActivity}, which creates it
 * on the server through the chosen channel of PayApi, receives the channel's answer (UnionPay's
 * comes back as an activity result) and reports it to the callback.
 */
public class PayOrderApi {
    static final int PAY_TYPE_WECHAT = 2;
    static final int PAY_TYPE_UNIONPAY = 3;

    /**
     * The order handed to PayOrderActivity; one payment runs at a time.
     */
    private static Order pending;

    /**
     * @param uid      用户ID
     * @param channel  渠道 (tune)
     * @param goodId   商品ID
     * @param money    充值金额 (元)
     * @param payMoney 实付金额 (元)
     * @param subject  商品名称
     * @param body     商品描述
     * @param payType  1 支付宝, 2 微信支付, 3 银联
     */
    public static void submitOrder(Context context, String uid, String channel, String goodId, String money,
                                   String payMoney, String subject, String body, int payType, PayCallback callback) {
        pending = new Order(uid, channel, goodId, money, payMoney, subject, body, payType, callback);
        Intent intent = new Intent(context, PayOrderActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the submitted order once; null when there is none.
     */
    static Order takePending() {
        Order order = pending;
        pending = null;
        return order;
    }

    static final class Order {
        final String uid;
        final String channel;
        final String goodId;
        final String money;
        final String payMoney;
        final String subject;
        final String body;
        final int payType;
        final PayCallback callback;

        Order(String uid, String channel, String goodId, String money, String payMoney, String subject, String body,
              int payType, PayCallback callback) {
            this.uid = uid;
            this.channel = channel;
            this.goodId = goodId;
            this.money = money;
            this.payMoney = payMoney;
            this.subject = subject;
            this.body = body;
            this.payType = payType;
            this.callback = callback;
        }
    }
}
