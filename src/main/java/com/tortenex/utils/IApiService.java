/*
 * Declares the Retrofit endpoints for the payment flows, and each method returns an unexecuted
 * Call whose body type picks the response converter. Only the Alipay request is form-encoded, with
 * its fields in the POST body. The WeChat POST and all GET endpoints carry their parameters in the
 * query string. saveInfo's result is a raw String, read by the string converter registered in the
 * client.
 */
package com.tortenex.utils;

import com.tortenex.bean.AliPayOrderBean;
import com.tortenex.bean.CoinPayBean;
import com.tortenex.bean.MoneyBean;
import com.tortenex.bean.UnionInfoBean;
import com.tortenex.bean.WechatPayInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IApiService {
    /**
     * 阿里支付
     */
    @FormUrlEncoded
    @POST("v19mgc/alipaysign")
    Call<AliPayOrderBean> getAliPayOrder(@FieldMap Map<String, String> params);

    /**
     * 微信支付
     */
    @POST("v19mgc/wxpaysign")
    Call<WechatPayInfo> getWechatPayInfo(@QueryMap Map<String, String> map);

    /**
     * 提交支付结果
     */
    @GET("v19mgc/v19_new_recharge")
    Call<String> saveInfo(@QueryMap Map<String, String> map);

    /**
     * 银联支付.获得交易流水号
     */
    @GET("mgc/purchase")
    Call<UnionInfoBean> getUnionpayTradeNumber(@QueryMap Map<String, String> map);

    /**
     * 获取服务器上商品的真实金额
     */
    @GET("v19mgc/v19_chongindex")
    Call<MoneyBean> getRealMoney(@QueryMap Map<String, String> map);

    /**
     * 扣币支付
     */
    @GET("t194sdk/CoinBuyCouponPay")
    Call<CoinPayBean> coinPay(@QueryMap Map<String, String> params);
}
