/*
 * Shares web pages to WeChat and relays the result to a WeChatShareCallback. configure sets static
 * settings once: the result activity, plus the app id and secret, which it also copies into
 * WeChatLoginHelper. register then builds the API for each instance before shareWebpage is used.
 * WeChat answers to WeChatShareActivity, which calls launchResultActivity to bring the configured
 * activity forward with two boolean extras. That activity passes the intent to handleResponse,
 * which picks the callback.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享到 微信
 */
public final class WeChatShareHelper {

    private final WeChatShareCallback callback;

    private static Class<? extends Activity> resultActivityClass;
    private static String appId;
    private static String appSecret;

    private IWXAPI api;

    public interface WeChatShareCallback {

        void onNotInstalled();

        void onNotSupported();

        void onSuccess();

        void onCancel();

        void onFailure();
    }

    public WeChatShareHelper(WeChatShareCallback callback) {
        this.callback = callback;
    }

    public static String getAppId() {
        return appId;
    }

    static void launchResultActivity(Context context, boolean success, boolean canceled) {
        // Without a configured result activity, results are dropped.
        if (resultActivityClass != null) {
            Intent intent = new Intent(context, resultActivityClass);
            // CLEAR_TOP with SINGLE_TOP brings a running instance of the result activity to the
            // front and delivers the intent to its onNewIntent instead of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("success.extra", success);
            intent.putExtra("canceled.extra", canceled);
            context.startActivity(intent);
        }
    }

    public static void configure(Class<? extends Activity> shareResultActivityClass, String appId,
                                 String appSecret) {
        resultActivityClass = shareResultActivityClass;
        WeChatShareHelper.appId = appId;
        WeChatShareHelper.appSecret = appSecret;
        WeChatLoginHelper.appId = appId;
        WeChatLoginHelper.appSecret = appSecret;
    }

    /**
     * 分享网页
     *
     * @param scene      分享场景
     * @param title      标题
     * @param desc       描述
     * @param thumb      缩略图
     * @param webpageUrl 网页地址
     */
    public void shareWebpage(int scene, String title, String desc, Bitmap thumb, String webpageUrl) {
        // Installation is checked before API support, so only an installed app can produce
        // onNotSupported; neither case sends a request.
        if (!api.isWXAppInstalled()) {
            callback.onNotInstalled();
            return;
        } else if (!api.isWXAppSupportAPI()) {
            callback.onNotSupported();
            return;
        }

        // 消息载体
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);

        // 封装消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 请求标识，一般为了保证唯一性，使用时间戳
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // 调用 API 开始分享
        api.sendReq(req);
    }

    public void register(Context context) {
        // Uses the app id set by configure, so configure must run first.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * 在重写 onNewIntent 方法中调用
     */
    public void handleResponse(Intent intent) {
        // Intents lacking either extra are ignored. success outranks canceled, and false for both
        // means failure.
        if (intent.hasExtra("success.extra") &&
                intent.hasExtra("canceled.extra")) {
            boolean success = intent.getBooleanExtra("success.extra", false);
            boolean canceled = intent.getBooleanExtra("canceled.extra", false);
            if (success) {
                callback.onSuccess();
            } else if (canceled) {
                Log.e("WeChat", "WeChat分享，取消");
                callback.onCancel();
            } else {
                callback.onFailure();
            }
        }
    }

    public void release() {
        api = null;
    }
}
