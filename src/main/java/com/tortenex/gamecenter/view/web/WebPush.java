/*
 * Opens a pushed message's page like WebActivity and, in loadData, posts the message id with the
 * current user's uid to mark the message read.
 */
package com.tortenex.gamecenter.view.web;

import android.content.Context;
import android.content.Intent;

import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;

/**
 * A message's page: the web page under the message's title, and the message reported read to the
 * server when it opens.
 */
public class WebPush extends WebActivity {

    private static final String EXTRA_MSG_ID = "msg_id.extra";

    /**
     * Builds the titled WebActivity intent, then retargets it to this class, keeping the url and
     * title extras and adding the message id.
     */
    public static Intent createPushIntent(Context context, String url, String title, String msgId) {
        return createIntentWithTitle(context, url, title).setClass(context, WebPush.class)
                .putExtra(EXTRA_MSG_ID, msgId);
    }

    @Override
    protected void loadData() {
        NetService.getInstance(this).postCheckedMsg(App.getCurrentUser().getUid(),
                getIntent().getStringExtra(EXTRA_MSG_ID), new ResponseCallBack() {
                    // Neither a reply nor a failure changes the page.
                    @Override
                    public void handleSuccess(int npi, Object data) {
                    }

                    @Override
                    public void handleFailure(int errCode, String msg, Throwable error) {
                    }
                });
    }
}
