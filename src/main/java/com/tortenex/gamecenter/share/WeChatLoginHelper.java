/*
 * Holds the WeChat app id and secret, which WeChatShareHelper.configure writes, and delivers a
 * login outcome by starting LoginActivity with either the user info or the exception as an extra.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortenex.gamecenter.bean.login.WeChatUserInfo;
import com.tortenex.gamecenter.view.login.LoginActivity;

public final class WeChatLoginHelper {


    static String appId;
    static String appSecret;

    private static Class<? extends Activity> activityClass = LoginActivity.class;


    public static String getAppId() {
        return appId;
    }


    /**
     * User info wins when both are given. With neither, as after a cancel, LoginActivity starts
     * with no extra.
     */
    static void returnResult(Context context, WeChatUserInfo userInfo,
                             Exception ex) {
        Intent intent = new Intent(context, activityClass);
        if (userInfo != null) {
            intent.putExtra("user_info.extra", userInfo);
            context.startActivity(intent);
        } else if (ex != null) {
            intent.putExtra("exception.extra", ex);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }


    public static String getAppSecret() {
        return appSecret;
    }
}
