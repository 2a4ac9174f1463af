package com.tortenex;

import android.app.Activity;

import com.tortenex.alipay.AliPayManager;
import com.tortenex.bean.MoneyBean;
import com.tortenex.coinpay.CoinPayManager;
import com.tortenex.pay.PayChannelManager;
import com.tortenex.utils.PayApiClient;
import com.tortenex.wechat.WeChatPayManager;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class PayApi {

    /**
     * 使用微信支付
     *
     * @param activity
     * @param userId     用户ID
     * @param wechatApi  微信注册API
     * @param subject    标题
     * @param productNo  业务流水号
     * @param money      金额
     * @param extra      附加参数
     * @param callback   支付回调
     */
    public static void payWithWeChat(Activity activity, String userId, IWXAPI wechatApi, String subject, String productNo, String money,
                                     String extra, PayCallback2 callback) {
        WeChatPayManager.pay(activity, userId, wechatApi, subject, productNo, money, extra, callback);
    }

    /**
     * 查询余额
     *
     * @param activity
     * @param userId    用户ID
     * @param productNo 业务流水号
     * @param callback  查询回调
     */
    public static void queryBalance(Activity activity, String userId, String productNo, ApiCallback<MoneyBean> callback) {
        PayApiClient.getInstance(activity).requestRealMoney(userId, productNo,"", callback);
    }


    /**
     * 查询余额
     *
     * @param activity
     * @param token     令牌
     * @param productNo 业务流水号
     * @param userId    用户ID
     * @param callback  查询回调
     */
    public static void queryBalanceWithToken(Activity activity, String token, String productNo,String userId, ApiCallback<MoneyBean> callback) {
        PayApiClient.getInstance(activity).requestRealMoney(token, productNo,userId, callback);
    }


    /**
     * 使用渠道支付
     *
     * @param activity
     * @param userId    用户ID
     * @param name      标题
     * @param productNo 业务流水号
     * @param money     金额
     * @param extra     附加参数
     * @param callback  支付回调
     */
    public static void payWithChannel(Activity activity, String userId, String name, String productNo, String money,
                                      String extra, PayCallback2 callback) {
        PayChannelManager.startPay(activity, userId, name, productNo, money, extra, callback);
    }

    /**
     * 使用支付宝支付
     *
     * @param activity
     * @param userId      用户ID
     * @param payName     标题
     * @param productNo   业务流水号
     * @param money       金额
     * @param appId       应用ID
     * @param anzhi_appId 钱包应用ID
     * @param outTradeNo  交易号
     * @param callback    支付回调
     */
    public static void payWithAliPay(Activity activity, String userId, String payName, String productNo, String money, String appId,
                                     String anzhi_appId, String outTradeNo, PayCallback2 callback) {
        AliPayManager.INSTANCE.fetchOrderAndPay(activity, userId, payName, productNo, money, appId, anzhi_appId, outTradeNo, callback);
    }

    /**
     * 使用代币支付
     *
     * @param activity
     * @param userId    用户ID
     * @param money     金额
     * @param productNo 业务流水号
     * @param payName   标题
     * @param extra     附加参数
     * @param callback  支付回调
     */
    public static void payWithCoin(Activity activity, String userId, String money, String productNo, String payName, String extra,
                                   PayCallback2 callback) {
        CoinPayManager.pay(activity, userId, money, productNo, payName, extra, callback);

    }


}
