package com.tortenex.h5sdk;

import android.app.Activity;

import com.tortenex.h5sdk.coinpay.CoinPay;

/**
 * The H5 game SDK's session: the user logged in to the game (uid), the game's app id and the app's
 * channel, and the payment under way (game id, money). The SDK's calls (HttpHelp) send these with
 * their own parameters.
 */
public enum H5SdkManager {
    INSTANCE;

    private String uid;
    private String appId;
    private String channel;
    private String gameId;
    private String money;

    public void login(String uid, String appId, String channel) {
        this.uid = uid;
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Pays money (yuan) for the game's order cpOrder (product cpName) with the logged-in user's
     * platform coins. The page calls this on its script thread; the payment starts on the
     * activity's main thread, and its result reaches callback.
     */
    public void pay(final Activity activity, String gameId, String money, final String cpOrder, final String cpName,
                    final PayCallback callback) {
        this.gameId = gameId;
        this.money = money;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // H5 games have no game servers: no server name or id.
                CoinPay.startPay(activity, "", cpName, uid, cpOrder, "", callback);
            }
        });
    }

    public String getUid() {
        return uid;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getGameId() {
        return gameId;
    }

    public String getMoney() {
        return money;
    }
}
