/*
 * Entry point for opening an H5 game. Without a bound account it shows a toast and opens
 * LoginActivity. Otherwise it logs the user into the H5 SDK with the uid, appId and channel, then
 * starts H5GameActivity with the app, game and name extras.
 */
package com.tortenex.gamecenter.h5game;

import android.content.Context;
import android.content.Intent;

import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.h5sdk.H5SdkManager;
import com.tortenex.userinfolibrary.net.ChannelUtil;

public class H5GameLauncher {
    public static void launch(Context context, String appId, String gameId, String gameName)
    {
        //判断是否已登陆
        if (!App.isBinded()) {
            ToastUtil.showToast(context, "请先登陆");
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            H5SdkManager.INSTANCE.login(App.getCurrentUser().getUid(), appId, ChannelUtil.getChannel(context));
            context.startActivity(H5GameActivity.createIntent(context, appId, gameId, gameName));
        }
    }
}
