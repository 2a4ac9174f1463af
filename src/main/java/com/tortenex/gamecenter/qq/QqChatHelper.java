/*
 * Enum singleton that opens a QQ chat with a given number by firing an ACTION_VIEW intent for an
 * mqqwpa URI, and shows a toast instead when starting the intent throws.
 */
package com.tortenex.gamecenter.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortenex.gamecenter.util.ToastUtil;

public enum QqChatHelper {
    INSTANCE;

    ///===========================QQ聊天===================================
    public void openQqChat( Context context,String qq) {
        // qq is appended as is, with no encoding.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;//uin是发送过去的qq号码
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Any exception from startActivity ends up here, for example when no installed app
            // handles the URI.
            ToastUtil.showToast(context, "未安装手机QQ或安装的版本不支持");
        }
    }
}
