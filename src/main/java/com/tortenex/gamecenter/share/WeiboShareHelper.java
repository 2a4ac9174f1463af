/*
 * Shares web pages to Weibo. The constructor demands an activity implementing
 * IWeiboHandler.Response, which receives the SDK's share results through handleResponse and
 * restoreResponse. WeiboShareCallback only hears when the app is missing or unsupported. register
 * must run before shareWebpage, and release drops the API so later response handling does nothing.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 分享到新浪微博
 */
public class WeiboShareHelper {
    private final String appKey;
    private final WeiboShareCallback callback;

    private Activity activity;

    private IWeiboShareAPI api;

    public interface WeiboShareCallback {
        void onNotInstalled();

        void onNotSupported();
    }

    public WeiboShareHelper(Activity activity, WeiboShareCallback callback, String appKey) {
        // Any other activity is rejected with UnsupportedOperationException at construction.
        if (!(activity instanceof IWeiboHandler.Response)) {
            throw new UnsupportedOperationException("Activity must implement com.sina.weibo.sdk.api.share.IWeiboHandler");
        }

        this.activity = activity;

        this.callback = callback;
        this.appKey = appKey;
    }

    public void release() {
        api = null;
        activity = null;
    }

    public void restoreResponse(Activity activity, Bundle savedInstanceState) {
        // Only a recreated activity, which has saved state, with a registered API replays its
        // current intent to the handler activity.
        if (savedInstanceState != null) {
            if (api != null) {
                api.handleWeiboResponse(activity.getIntent(), (IWeiboHandler.Response) this.activity);
            }
        }
    }

    /**
     * 分享网页
     */
    public void shareWebpage(Activity activity, String title, Bitmap bitmap, String webpageUrl) {
        // Installation is checked before API support; neither failure sends a request.
        if (!api.isWeiboAppInstalled()) {
            callback.onNotInstalled();
            return;
        } else if (!api.isWeiboAppSupportAPI()) {
            callback.onNotSupported();
            return;
        }

        // 请求标识，一般为了保证唯一性，使用时间戳
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());

        WeiboMessage weibo = new WeiboMessage();
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.actionUrl = webpageUrl;
        // Each share gets a fresh GUID, and its description is always empty.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.title = title;
        webpageObject.description = "";
        webpageObject.setThumbImage(bitmap);
        weibo.mediaObject = webpageObject;

        request.message = weibo;

        api.sendRequest(activity, request);
    }

    public void register(Context context) {
        api = WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), appKey);
        api.registerApp();
    }

    /**
     * 在 onNewIntent 方法中调用
     */
    public void handleResponse(Intent intent) {
        // Does nothing before register or after release.
        if (api != null) {
            api.handleWeiboResponse(intent, (IWeiboHandler.Response) activity);
        }
    }


}
