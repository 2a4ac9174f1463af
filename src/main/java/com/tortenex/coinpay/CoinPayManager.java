/*
 * Charges a coin payment with one server request while a progress dialog is shown; the dialog is
 * dismissed on each server response or failure, then the outcome is mapped to the PayCallback2.
 */
package com.tortenex.coinpay;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tortenex.ApiCallback;
import com.tortenex.PayCallback2;
import com.tortenex.bean.CoinPayBean;
import com.tortenex.utils.PayApiClient;

import retrofit2.Call;
import retrofit2.Response;

public class CoinPayManager {


    public static void pay(final Activity activity, String userId, String money, String productNo, String payName, String extra,
                           final PayCallback2 callback) {
        // Kept in a final local so that each payment has its own dialog and the anonymous callback
        // can close it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在努力的获取交易流水号中,请稍候...", true);
        PayApiClient.getInstance(activity).requestCoinPay(userId, money, productNo, payName, extra, new ApiCallback<CoinPayBean>() {
            @Override
            public void onResponse(Call<CoinPayBean> call, Response<CoinPayBean> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CoinPayBean coinPayBean = response.body();
                // Success here means the error field equals the string "1", unlike the Alipay
                // order check for numeric 0; a null body gives a generic server error, and any
                // other body passes on its own message.
                if (coinPayBean != null && coinPayBean.getError().equals("1")) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(coinPayBean != null ? coinPayBean.getMsg() : "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<CoinPayBean> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                callback.onFailure("服务器连接失败");
            }
        });
    }

}
