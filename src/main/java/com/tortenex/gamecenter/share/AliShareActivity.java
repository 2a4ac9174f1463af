/*
 * Shares a title, description and image or web page to Alipay and reports the outcome as an
 * AliShareResponseBean posted on the default EventBus. On every launch, first or through
 * onNewIntent, the API routes any SDK callback in the intent to onResp; then the four string
 * extras are read and dispatch runs. dispatch checks that Alipay is usable, then sends a web-page
 * share when a page URL is present and an image share otherwise. Result codes are 0 for success,
 * -1 for cancel, -2 for another SDK error, -3 for not installed and -4 for not supported.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.tortenex.gamecenter.bean.AliShareResponseBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享到支付宝并接收其回调的 Activity
 */
public abstract class AliShareActivity extends Activity implements IAPAPIEventHandler {

    private IAPApi api;

    private String title;
    private String content;
    private String imageUrl;
    private String webpageUrl;

    /**
     * Builds a request id from the prefix followed by the current time in milliseconds, for
     * example "image" plus the millisecond count; a null prefix yields the bare count.
     */
    private String makeTransactionId(String prefix) {
        return prefix == null ?
                String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * An empty or missing title means no share was requested, so nothing is sent and the activity
     * stays open. handleIntent has already had the chance to pass a callback to onResp, which
     * finishes the activity. When Alipay is unusable, isApiReady has already posted the reason, so
     * the activity only finishes.
     */
    private void dispatch() {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (!isApiReady()) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(webpageUrl)) {
            sendImage();
        } else {
            sendWebpage();
        }
    }

    /**
     * Overwrites all four fields, so an extra that a later intent lacks becomes null instead of
     * keeping its earlier value.
     */
    private void readExtras(Intent intent) {
        title = intent.getStringExtra("title.extra");
        content = intent.getStringExtra("content.extra");
        imageUrl = intent.getStringExtra("image_url.extra");
        webpageUrl = intent.getStringExtra("webpage_url.extra");
    }

    private void sendImage() {
        APImageObject imageObject = new APImageObject();
        imageObject.imageUrl = this.imageUrl;

        APMediaMessage media = new APMediaMessage();

        media.title = title;

        media.description = this.content;
        media.mediaObject = imageObject;

        SendMessageToZFB.Req request = new SendMessageToZFB.Req();
        request.message = media;
        request.transaction = makeTransactionId("image");
        api.sendReq(request);
    }

    /**
     * The image URL becomes the thumbnail here, and the request sets scene 1, which the image path
     * leaves at its default.
     */
    private void sendWebpage() {
        APWebPageObject webpageObject = new APWebPageObject();
        webpageObject.webpageUrl = this.webpageUrl;

        APMediaMessage media = new APMediaMessage();

        media.title = title;

        media.description = this.content;
        media.mediaObject = webpageObject;
        media.thumbUrl = this.imageUrl;

        SendMessageToZFB.Req request = new SendMessageToZFB.Req();
        request.message = media;
        request.transaction = makeTransactionId("webpage");
        request.scene = 1;
        api.sendReq(request);
    }

    /**
     * Installation is checked before API support, so a missing app reports -3 and only an
     * installed app can report -4. Each failure posts its own bean before this returns false.
     */
    private boolean isApiReady() {
        boolean isApiReady = true;
        AliShareResponseBean bean = new AliShareResponseBean();
        if (!api.isZFBAppInstalled()) {
            bean.setResult(-3);
            EventBus.getDefault().post(bean);
            isApiReady = false;
        } else if (!api.isZFBSupportAPI()) {
            bean.setResult(-4);
            EventBus.getDefault().post(bean);
            isApiReady = false;
        }

        return isApiReady;
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AliShareResponseBean bean = new AliShareResponseBean();
        switch (resp.errCode) {
            case -2:
                //取消
                bean.setResult(-1);
                break;
            case 0:
                //成功
                bean.setResult(0);
                break;
            default:
                //错误码
                bean.setResult(-2);
                break;
        }
        EventBus.getDefault().post(bean);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);
        api.handleIntent(this.getIntent(), this);
        readExtras(this.getIntent());
        dispatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
        readExtras(intent);
        dispatch();
    }
}
