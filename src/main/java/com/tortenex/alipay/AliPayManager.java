/*
 * Runs an Alipay payment in two server steps followed by the Alipay SDK. fetchOrderAndPay shows a
 * progress dialog and requests a signed order, then passes it to bindAndPay. bindAndPay saves the
 * trade numbers on the server and, only if the server answers "success", runs PayTask on a
 * background thread and reports its status to the PayCallback2 on the UI thread. The single enum
 * instance keeps the dialog in a field that both methods use, and each server failure path
 * dismisses it before reporting.
 */
package com.tortenex.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.tortenex.ApiCallback;
import com.tortenex.Constants;
import com.tortenex.PayCallback2;
import com.tortenex.bean.AliPayOrderBean;
import com.tortenex.utils.PayApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import retrofit2.Call;
import retrofit2.Response;

public enum AliPayManager {
    INSTANCE;

    /**
     * Set by fetchOrderAndPay and dismissed in the callbacks of both methods; bindAndPay's
     * callbacks dereference it, so they expect fetchOrderAndPay to have shown the dialog first.
     */
    private ProgressDialog progressDialog = null;

    public void bindAndPay(final Activity activity, String userId, final String payName, final String productNo, final String money,
                           String outTradeNo, final AliPayOrderBean.DataBean order, final PayCallback2 callback) {
        // Saves the order's trade number with the caller's outTradeNo and the channel tag
        // "alipay"; the SDK is launched only after this save is confirmed.
        PayApiClient.getInstance(activity).requestSaveInfo(userId, payName, productNo, order.getOutTradeNo(), money, "alipay", outTradeNo,
                new ApiCallback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String msg = response.body();
                        // Only the exact body "success" starts the payment; any other body,
                        // including null, is passed to the else branch as the failure message.
                        if (msg != null && msg.equals("success")) {
                            Log.d(Constants.TAG, "account and tradeno binding succeded!");
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // 调用支付宝SDK发起支付
                                    PayTask alipay = new PayTask(activity);
                                    String sign = null;
                                    try {
                                        // The order's sign arrives URL-encoded and is decoded
                                        // before it goes to the SDK; if decoding fails, a failure
                                        // is reported and the method returns without calling the
                                        // SDK.
                                        sign = URLDecoder.decode(order.getSign(), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        callback.onFailure("服务器异常");
                                        return;
                                    }
                                    // PayTask.pay blocks until the Alipay flow ends, which is why
                                    // this runs on the thread started below; PayResult parses the
                                    // returned string to get its status.
                                    String result = alipay.pay(sign);
                                    PayResult payResult = new PayResult(result);
                                    String resultStatus = payResult.resultStatus;
                                    // 判断resultStatus 为9000则代表支付成功
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess();
                                            }
                                        });
                                    } else if (TextUtils.equals(resultStatus, "8000")) {
                                        // "8000"表示支付结果待确认
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onFailure("等待支付结果确认");
                                            }
                                        });
                                    } else {
                                        // Any other status, including a null one, since
                                        // TextUtils.equals treats null as unequal, is reported as
                                        // a plain payment failure.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onFailure("支付失败");
                                            }
                                        });
                                    }
                                }
                            };

                            new Thread(payRunnable).start();

                        } else {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // When the save request fails, the dialog is closed, a generic connection
                        // error is reported, and the SDK is never launched.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.d(Constants.TAG, "account and tradenumber binding failed!");
                        callback.onFailure("服务器连接失败");
                    }
                });
    }

    public void fetchOrderAndPay(final Activity activity, final String userId, final String payName, final String productNo,
                                String money, final String appId, final String anzhi_id, final String outTradeNo,
                                final PayCallback2 callback) {
        // The dialog is stored in the shared field so that later callbacks, including
        // bindAndPay's, can close it; on the success path it stays visible across both server
        // requests.
        progressDialog = ProgressDialog.show(activity, "", "正在努力的获取交易流水号中,请稍候...", true);
        PayApiClient.getInstance(activity).requestAliPay(money, appId, outTradeNo, new ApiCallback<AliPayOrderBean>() {
            @Override
            public void onResponse(Call<AliPayOrderBean> call, Response<AliPayOrderBean> response) {
                AliPayOrderBean aliPayOrderBean = response.body();
                // An error value of 0 marks a usable order; the dialog is left open here because
                // bindAndPay dismisses it when its own request returns.
                if (aliPayOrderBean != null && aliPayOrderBean.getError() == 0) {
                    AliPayOrderBean.DataBean data = aliPayOrderBean.getData();
                    bindAndPay(activity, userId, payName, productNo, anzhi_id, outTradeNo, data, callback);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    callback.onFailure(aliPayOrderBean != null ? aliPayOrderBean.getMessage() : "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<AliPayOrderBean> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                callback.onFailure("服务器连接失败");
            }
        });
    }

}
