/*
 * Receives WeChat's payment-result intent, lets the WeChat API dispatch it to onResp, and closes
 * at once.
 */
package com.tortenex.gamecenter.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tortenex.wechat.WeChatPayManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with its answer to a payment; hands the answer to WeChatPayManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        // Finishing immediately keeps this screen from showing; the result is passed on only
        // through WeChatPayManager.
        finish();
    }

    /**
     * Only responses matter here; requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatPayManager.onPayResp(resp);
    }
}
