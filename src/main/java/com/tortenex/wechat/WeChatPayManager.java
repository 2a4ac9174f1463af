/*
 * Runs a WeChat payment in two stages. First, pay asks the server for a prepaid order behind a
 * progress dialog, then sends its signed fields to the WeChat app. Later, onPayResp completes the
 * callback with WeChat's answer. The static pendingCallback links the two stages.
 */
package com.tortenex.wechat;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tortenex.ApiCallback;
import com.tortenex.PayCallback2;
import com.tortenex.bean.WechatPayInfo;
import com.tortenex.utils.PayApiClient;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import retrofit2.Call;
import retrofit2.Response;

/**
 * WeChat Pay: the server makes the prepaid order, WeChat takes the payment and answers through
 * WXPayEntryActivity, which hands the answer to {@link #onPayResp}. One payment at a time.
 */
public class WeChatPayManager {

    /**
     * The callback of the payment WeChat is taking, until its answer arrives.
     */
    private static PayCallback2 pendingCallback;

    /**
     * Arguments by position, as PayApiClient.requestWechatPay takes them: good_id, uid, tune,
     * money, paymoney.
     */
    public static void pay(Activity activity, String userId, final IWXAPI wechatApi, String subject, String productNo,
                           String money, String extra, final PayCallback2 callback) {
        // Fails at once, with no server request, when WeChat is missing or too old to take
        // payments.
        if (!wechatApi.isWXAppInstalled() || !wechatApi.isWXAppSupportAPI()) {
            callback.onFailure("未安装微信或微信版本过低");
            return;
        }
        // The dialog cannot be cancelled, and both server outcomes dismiss it before reporting.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在努力的获取交易流水号中,请稍候...", true);
        PayApiClient.getInstance(activity).requestWechatPay(userId, subject, productNo, money, extra,
                new ApiCallback<WechatPayInfo>() {
                    @Override
                    public void onSuccess(Call<WechatPayInfo> call, Response<WechatPayInfo> response) {
                        progressDialog.dismiss();
                        WechatPayInfo info = response.body();
                        // As in the account API envelope, error 1 is success, and any other value
                        // reports the server's message.
                        if (info.getError() != 1) {
                            callback.onFailure(info.getMsg());
                            return;
                        }
                        PayReq req = new PayReq();
                        req.appId = info.getAppid();
                        req.partnerId = info.getPartnerid();
                        req.prepayId = info.getPrepayid();
                        req.nonceStr = info.getNoncestr();
                        req.timeStamp = info.getTimestamp();
                        // WeChat's app-pay request takes this fixed package value, and the other
                        // fields come signed from the server.
                        req.packageValue = "Sign=WXPay";
                        req.sign = info.getSign();
                        // Set before sending, because WeChat's answer arrives later through
                        // onPayResp and must find the callback there.
                        pendingCallback = callback;
                        // When sendReq returns false, WeChat was not launched and no answer will
                        // come, so the slot is cleared and the payment fails now.
                        if (!wechatApi.sendReq(req)) {
                            pendingCallback = null;
                            callback.onFailure("微信支付启动失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<WechatPayInfo> call, Throwable t) {
                        progressDialog.dismiss();
                        callback.onFailure("服务器连接失败");
                    }
                });
    }

    /**
     * WeChat's answer to the pending payment.
     */
    public static void onPayResp(BaseResp resp) {
        // Taking and clearing the callback in one step means a repeated answer finds null and is
        // dropped.
        PayCallback2 callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        // Only ERR_OK is success. A user cancel and every other code both go to onFailure, each
        // with its own message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onFailure("支付已取消");
        } else {
            callback.onFailure("支付失败");
        }
    }
}
