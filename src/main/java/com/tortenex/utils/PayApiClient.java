/*
 * Wraps the payment endpoints of IApiService behind one shared client. Each request method puts
 * its arguments into a map, signs it with ParamSigner (every endpoint except Alipay), enqueues the
 * call asynchronously and relays the outcome unchanged to the caller's ApiCallback. Callers obtain
 * the object through getInstance: the first call builds the Retrofit service once, and later calls
 * reuse it. Responses declared as String are read raw by a custom converter, and all other body
 * types go through Gson.
 */
package com.tortenex.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.tortenex.ApiCallback;
import com.tortenex.bean.AliPayOrderBean;
import com.tortenex.bean.CoinPayBean;
import com.tortenex.bean.MoneyBean;
import com.tortenex.bean.UnionInfoBean;
import com.tortenex.bean.WechatPayInfo;
import com.tortenex.userinfolibrary.crypto.ParamSigner;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayApiClient {
    /**
     * Created lazily in getInstance and never reset, so the context from the first caller is the
     * one kept.
     */
    private static PayApiClient instance;
    /**
     * Built once in the constructor and shared by every request method.
     */
    private final IApiService apiService;
    /**
     * Always the application context, because getInstance passes getApplicationContext into the
     * constructor.
     */
    private final Context context;

    private PayApiClient(Context context) {
        this.context = context;
        // Converter order matters here: Retrofit asks factories in the order they were added, and
        // the Gson factory accepts any type. The String factory must therefore come first, or
        // saveInfo's body would be parsed as JSON.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.host.example/")
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // Only a plain String response type is claimed here; returning null below
                        // hands every other type, such as MoneyBean, on to the next factory.
                        if (type == String.class) {
                            return new Converter<ResponseBody, String>() {
                                @Override
                                public String convert(ResponseBody value) throws IOException {
                                    return readBody(value);
                                }

                                // Reads the whole body as text and closes it in finally, so the
                                // body is released even when reading throws.
                                String readBody(ResponseBody body) throws IOException {
                                    try {
                                        return body.string();
                                    } finally {
                                        body.close();
                                    }
                                }
                            };
                        }
                        return null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true);
        // validateEagerly makes create() check every IApiService method's annotations now, so a
        // malformed declaration fails at construction instead of on the first payment call.
        apiService = builder.build().create(IApiService.class);
    }

    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * building a client.
     */
    public static PayApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PayApiClient.class) {
                if (instance == null) {
                    // The application context outlives any activity, so the singleton does not
                    // keep a caller's screen alive; contexts passed on later calls are ignored.
                    instance = new PayApiClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 请求阿里支付宝接口
     *
     * @param szName     商品名称
     * @param szDescript 商品描述
     * @param paymoney   商品金额
     */
    public void requestAliPay(String szName, String szDescript, String paymoney, ApiCallback<AliPayOrderBean> callback) {
        // Unlike the other requests, this map goes out as form fields without passing through
        // ParamSigner. It carries no user or product id, only name, description and amount.
        ArrayMap<String, String> map = new ArrayMap<>();
        //商品名称
        map.put("szName", szName);
        //商品描述
        map.put("szDescript", szDescript);
        //商品金额
        map.put("paymoney", paymoney);
        Call<AliPayOrderBean> orderBeanCall = apiService.getAliPayOrder(map);
        // enqueue runs the request off the calling thread. onResponse also fires for HTTP error
        // codes, so callers must check the response themselves, while onFailure covers network and
        // conversion errors.
        orderBeanCall.enqueue(new Callback<AliPayOrderBean>() {
            @Override
            public void onResponse(Call<AliPayOrderBean> call, Response<AliPayOrderBean> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<AliPayOrderBean> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 请求微信支付接口
     *
     * @param goodid   商品id
     * @param uid      用户id
     * @param tune     商品编号
     * @param money    金额
     * @param paymoney 商品的真正金额
     */
    public void requestWechatPay(String goodid, String uid, String tune, String money, String paymoney, ApiCallback<WechatPayInfo> callback) {
        ArrayMap<String, String> map = new ArrayMap<>();
        //商品id
        map.put("good_id", goodid);
        //用户id
        map.put("uid", uid);
        //商品tune
        map.put("tune", tune);
        //金额
        map.put("money", money);
        //真实金额
        map.put("paymoney", paymoney);
        //微信支付
        map.put("paytype", "wxpay");

        //添加签名
        Map<String, String> signMap = ParamSigner.sign(map);

        // Only the map returned by ParamSigner.sign is sent, so every field must be put before the
        // sign call; here that set includes the fixed paytype wxpay.
        Call<WechatPayInfo> wechatPayInfoCall = apiService.getWechatPayInfo(signMap);
        wechatPayInfoCall.enqueue(new Callback<WechatPayInfo>() {
            @Override
            public void onResponse(Call<WechatPayInfo> call, Response<WechatPayInfo> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<WechatPayInfo> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 保存支付记录请求
     *
     * @param good_id  商品id
     * @param uid      用户id
     * @param tune     商品的tune值
     * @param lineno   支付时生成的流水号
     * @param money    金额
     * @param paytype  支付类型
     * @param paymoney 最终的（真实的）商品金额
     */
    public void requestSaveInfo(String good_id, String uid, String tune, String lineno, String money, String paytype, String paymoney, ApiCallback<String> callback) {
        ArrayMap<String, String> map = new ArrayMap<>();
        //商品id
        map.put("good_id", good_id);
        //用户id
        map.put("uid", uid);
        //商品编号tune值
        map.put("tune", tune);
        //流水号
        map.put("lineno", lineno);
        //金额
        map.put("money", money);
        // Unlike the WeChat and coin requests, which fix paytype, this one takes it from the
        // caller, so the same save call records any payment method; alipay_new is always sent as
        // 1.
        map.put("paytype", paytype);
        //最终的（真实的）商品金额
        map.put("paymoney", paymoney);
        //固定值
        map.put("alipay_new", "1");

        //添加签名
        Map<String, String> signMap = ParamSigner.sign(map);

        // The body is handed back as the server's raw text, read by the custom String converter
        // rather than Gson.
        Call<String> stringCall = apiService.saveInfo(signMap);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 根据money获取真正的商品金额
     *
     * @param uid   用户id
     * @param tune  商品的tune值
     * @param money 金额
     */
    public void requestRealMoney(String uid, String tune, String money, ApiCallback<MoneyBean> callback) {
        ArrayMap<String, String> map = new ArrayMap<>();
        //用户id
        map.put("uid", uid);
        //商品的tune值
        map.put("tune", tune);
        //金额
        map.put("money", money);

        // Signed like the other requests. The MoneyBean reply carries the server-side amount for
        // this tune and money, which is the kind of value the other requests take as paymoney.
        Map<String, String> signMap = ParamSigner.sign(map);

        Call<MoneyBean> moneyBeanCall = apiService.getRealMoney(signMap);
        moneyBeanCall.enqueue(new Callback<MoneyBean>() {
            @Override
            public void onResponse(Call<MoneyBean> call, Response<MoneyBean> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<MoneyBean> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 扣币支付
     *
     * @param goodId   商品id
     * @param uid      用户id
     * @param tune     商品tune值
     * @param money    金额
     * @param paymoney 商品的真正金额
     */
    public void requestCoinPay(String goodId, String uid, String tune, String money, String paymoney, ApiCallback<CoinPayBean> callback) {
        // Sends the same fields as requestWechatPay except for the fixed paytype coinpay, and
        // targets an endpoint under a different path prefix.
        ArrayMap<String, String> map = new ArrayMap<>();
        //商品id
        map.put("good_id", goodId);
        //用户id
        map.put("uid", uid);
        //商品tune
        map.put("tune", tune);
        //金额
        map.put("money", money);
        //真实金额
        map.put("paymoney", paymoney);
        //扣币支付
        map.put("paytype", "coinpay");

        //添加签名
        Map<String, String> signMap = ParamSigner.sign(map);

        Call<CoinPayBean> requestCall = apiService.coinPay(signMap);
        requestCall.enqueue(new Callback<CoinPayBean>() {
            @Override
            public void onResponse(Call<CoinPayBean> call, Response<CoinPayBean> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<CoinPayBean> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * 银联支付，获取交易流水号
     *
     * @param uid      用户id
     * @param money    金额
     * @param paymoney 真实商品金额
     */
    public void requestUnionPay(String uid, String money, String paymoney, ApiCallback<UnionInfoBean> callback) {
        // No good_id or tune is sent here, only user and amounts. The trade serial number that
        // comes back in UnionInfoBean is the kind of value requestSaveInfo takes as lineno.
        ArrayMap<String, String> map = new ArrayMap<>();
        //用户id
        map.put("uid", uid);
        //金额
        map.put("money", money);
        map.put("paymoney", paymoney);

        //添加签名
        Map<String, String> signMap = ParamSigner.sign(map);

        // Relays both outcomes unchanged, as every request method in this class does.
        Call<UnionInfoBean> requestCall = apiService.getUnionpayTradeNumber(signMap);
        requestCall.enqueue(new Callback<UnionInfoBean>() {
            @Override
            public void onResponse(Call<UnionInfoBean> call, Response<UnionInfoBean> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<UnionInfoBean> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
    }
}
