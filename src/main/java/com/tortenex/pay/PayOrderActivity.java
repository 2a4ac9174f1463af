package com.tortenex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortenex.PayApi;
import com.tortenex.PayCallback2;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Runs the order of {@link PayOrderApi} through PayApi with itself as the channel's activity, and
 * finishes with the first answer it hands on to the order's callback.
 * <p>
 * PayApi's channels take their arguments by position: good_id, uid, tune, then the amounts.
 */
public class PayOrderActivity extends Activity implements PayCallback2 {
    private PayOrderApi.Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = PayOrderApi.takePending();
        if (order == null) {
            finish();
            return;
        }
        switch (order.payType) {
            case PayOrderApi.PAY_TYPE_WECHAT:
                PayApi.payWithWeChat(this, order.goodId, WXAPIFactory.createWXAPI(this, null), order.uid, order.channel,
                        order.money, order.payMoney, this);
                break;
            case PayOrderApi.PAY_TYPE_UNIONPAY:
                PayApi.payWithChannel(this, order.goodId, order.uid, order.channel, order.money, order.payMoney, this);
                break;
            default:
                // Alipay: subject and body name the goods of the signed order, money and payMoney go
                // with the saved order.
                PayApi.payWithAliPay(this, order.goodId, order.uid, order.channel, order.subject, order.body,
                        order.money, order.payMoney, this);
                break;
        }
    }

    /**
     * The UnionPay plug-in's answer: pay_result "success", "cancel" or "fail".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = data == null ? null : data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(result)) {
            onSuccess();
        } else if ("cancel".equalsIgnoreCase(result)) {
            finish();
            order.callback.onCancel();
        } else {
            onFailure("支付失败");
        }
    }

    @Override
    public void onSuccess() {
        finish();
        order.callback.onSuccess();
    }

    @Override
    public void onFailure(String message) {
        finish();
        order.callback.onFailure(message);
    }

    @Override
    public void onResult(String result) {
        onFailure(result);
    }
}
