/*
 * Receives WeChat SDK callbacks and turns them into login or share results. onCreate and
 * onNewIntent both hand the intent to the API, which calls onResp; onResp sends authorization
 * answers to the login path and share answers to the share path. A successful authorization starts
 * a background thread that trades the code for an access token and fetches the user profile. That
 * thread then returns to the main thread to finish and start LoginActivity through
 * WeChatLoginHelper.returnResult. A share answer finishes the activity at once and reports through
 * WeChatShareHelper.launchResultActivity. The app id and secret come from
 * WeChatShareHelper.configure, which must run first.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tortenex.gamecenter.bean.login.WeChatTokenInfo;
import com.tortenex.gamecenter.bean.login.WeChatUserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 为等待微信给的回调而做的空Activity
 */
public abstract class WeChatShareActivity extends Activity implements IWXAPIEventHandler {

    private final Gson gson = new Gson();

    private IWXAPI api;

    @Override
    public void finish() {
        super.finish();

        // Replaces the default close animation with a fade on every finish call.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, using the app id that configure set.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), WeChatShareHelper.getAppId(), true);
        api.handleIntent(getIntent(), this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the launching
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types are ignored and leave the activity open.
        if (baseResp instanceof SendAuth.Resp) {
            handleAuthResponse((SendAuth.Resp) baseResp);
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            handleShareResponse((SendMessageToWX.Resp) baseResp);
        }
    }

    private void handleAuthResponse(SendAuth.Resp authResp) {
        switch (authResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success the activity is not finished yet; fetchUserInfo finishes it once the
                // network work ends.
                fetchUserInfo(authResp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                // Cancel passes neither user info nor an exception, so LoginActivity gets no
                // extra. Any other code passes a RuntimeException without a message.
                WeChatLoginHelper.returnResult(this, null, null);
                break;
            default:
                finish();
                WeChatLoginHelper.returnResult(this, null, new RuntimeException());
                break;

        }
    }

    private void handleShareResponse(SendMessageToWX.Resp shareResp) {
        // Finishes before starting the result activity. The flag pair is (true, false) for
        // success, (false, true) for cancel and (false, false) for any other code.
        finish();

        switch (shareResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                WeChatShareHelper.launchResultActivity(this, true, false);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WeChatShareHelper.launchResultActivity(this, false, true);
                break;
            default:
                WeChatShareHelper.launchResultActivity(this, false, false);
        }
    }

    /**
     * Runs off the main thread because it makes two blocking HTTPS calls in sequence. Every
     * outcome returns to the main thread to finish and report.
     */
    private void fetchUserInfo(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection tokenConn = null;
                HttpsURLConnection infoConn = null;

                BufferedReader reader = null;

                try {
                    // 获取 access token
                    String accessTokenUrl = "https://api.weixin.qq.com/sns/" +
                            "oauth2/access_token?appid=" +
                            WeChatLoginHelper.getAppId() + "&secret=" +
                            WeChatLoginHelper.getAppSecret() + "&code=" +
                            code + "&grant_type=authorization_code";

                    tokenConn = (HttpsURLConnection) new URL(accessTokenUrl).openConnection();
                    configureConnection(tokenConn);
                    tokenConn.setRequestProperty("Connection", "Keep-Alive");
                    reader = new BufferedReader(new InputStreamReader(tokenConn.getInputStream()));
                    // Parses the JSON straight from the stream. The first reader is closed here
                    // because reader is reassigned for the second request.
                    final WeChatTokenInfo tokenInfo = gson.fromJson(reader, WeChatTokenInfo.class);
                    reader.close();
                    // An error answer (expired or invalid code) has no token.
                    if (tokenInfo.getAccess_token() == null) {
                        throw new IOException("no access token");
                    }

                    // 获取用户信息
                    String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" +
                            tokenInfo.getAccess_token() + "&openid=" + tokenInfo.getOpenid();
                    infoConn = (HttpsURLConnection) new URL(userInfoUrl).openConnection();
                    configureConnection(infoConn);
                    infoConn.setRequestProperty("Connection", "Close");
                    reader = new BufferedReader(new InputStreamReader(infoConn.getInputStream()));
                    final WeChatUserInfo userInfo = gson.fromJson(reader, WeChatUserInfo.class);
                    Log.e("***", gson.toJson(userInfo));

                    // Copies the openid from the token answer onto the user info before returning
                    // it.
                    userInfo.setOpenid(tokenInfo.getOpenid());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            WeChatLoginHelper.returnResult(WeChatShareActivity.this, userInfo, null);
                        }
                    });
                } catch (final IOException ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            WeChatLoginHelper.returnResult(WeChatShareActivity.this, null, new RuntimeException(ex));
                        }
                    });
                } finally {
                    // 清理可能未关闭的资源
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (infoConn != null) {
                        infoConn.disconnect();
                    }
                    if (tokenConn != null) {
                        tokenConn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Both requests are GETs that accept text. A ProtocolException from setRequestMethod is only
     * logged, and the connection keeps whatever settings were applied before it.
     */
    private void configureConnection(HttpsURLConnection connection) {
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", getApplicationInfo().packageName);
            connection.setRequestProperty("Accept", "text/*");
        } catch (ProtocolException ex) {
            ex.printStackTrace();
        }

    }


}
