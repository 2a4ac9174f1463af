/*
 * Runs a UnionPay payment in two server steps followed by the payment plugin. startPay stores the
 * token, activity and callback in static fields, shows a progress dialog and asks the server for
 * an order; a reply with error 1 passes the order id and the transaction number tn to saveAndPay.
 * saveAndPay stores the order with the channel "unionpay" and launches the UnionPay plugin only
 * when the server answers "success". Any other answer, or a network failure, goes to the callback
 * as a string. saveAndPay reads the static fields, so startPay has to set them first.
 */
package com.tortenex.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.tortenex.ApiCallback;
import com.tortenex.Constants;
import com.tortenex.PayCallback2;
import com.tortenex.bean.UnionInfoBean;
import com.tortenex.utils.PayApiClient;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import retrofit2.Call;
import retrofit2.Response;

public class PayChannelManager {


    /**
     * Static state shared by startPay and saveAndPay; each startPay call replaces all four values.
     */
    private static ProgressDialog progressDialog = null;
    private static PayCallback2 callback = null;
    private static Activity activity = null;
    private static String token;

    public static void startPay(final Activity contextWrapper, String token, final String userId, final String goodsId,
                                final String money, final String extra, final PayCallback2 payCallback) {
        PayChannelManager.token = token;
        activity = contextWrapper;
        callback = payCallback;
        // The dialog is not cancelable and stays up until either request callback dismisses it.
        progressDialog = ProgressDialog.show(activity, "", "正在努力的获取交易流水号中,请稍候...",
                true);
        PayApiClient.getInstance(contextWrapper).requestUnionPay(userId, money, extra,
                new ApiCallback<UnionInfoBean>() {
                    @Override
                    public void onSuccess(Call<UnionInfoBean> call, Response<UnionInfoBean> response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        UnionInfoBean unionInfoBean = response.body();
                        // Error code 1 marks success in this reply. Any other value shows the
                        // server's message as a toast, and the flow stops without calling the
                        // callback.
                        if (unionInfoBean.getError() == 1) {
                            //向服务器保存订单信息
                            saveAndPay(userId, goodsId, money, extra, unionInfoBean.getData().getOrderId(), unionInfoBean.getData().getTn(), payCallback);
                        } else {
                            Toast.makeText(contextWrapper, unionInfoBean.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UnionInfoBean> call, Throwable t) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(contextWrapper, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static void saveAndPay(String userId, String goodsId, String money, String extra, String orderId, final String tn,
                                   final PayCallback2 payCallback) {
        PayApiClient.getInstance(activity).requestSaveInfo(token, userId, goodsId, orderId, money,
                "unionpay", extra, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        String str = response.body();
                        if (str != null && str.equals("success")) {
                            Log.d(Constants.TAG, "save information succeeded!");
                            // Launches the plugin with the transaction number from the first
                            // request. The payment's own result is not delivered through callback
                            // here.
                            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn,
                                    "00");
                        } else {
                            if ("vouchererror".equals(str) ||
                                    "moneyerror".equals(str)) {

                                // 上面返回的错误，不启支付插件
                            }
                            // Every answer other than "success", including vouchererror and
                            // moneyerror, reaches the callback as the raw body, which may be null.
                            callback.onResult(str);
                            Log.d(Constants.TAG, "save information failed!");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
                        // A network failure at this step reaches the callback as a message string;
                        // a failure in startPay only shows a toast.
                        callback.onResult("连接服务器失败");
                    }
                });
    }
}
