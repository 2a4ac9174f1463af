/*
 * Two login helpers: a static logout that clears the stored session and announces the change, and
 * an instance method that warns the user and opens the login screen shortly after.
 */
package com.tortenex.gamecenter.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.event.MsgStatusChangeEvent;
import com.tortenex.gamecenter.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Clears the logged-in state and sends the user to the login screen.
 */
public final class NotLoginHandler {



    public static void logout() {
        App.setBinded(false);
        App.saveUser(null);
        EventBus.getDefault().post(new MsgStatusChangeEvent());
    }

    private Activity activity;

    public void redirectToLogin(final Activity activity) {
        this.activity = activity;

        ToastUtil.showToast(activity, "您还未登陆");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The login screen opens 500 ms after the toast.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = LoginActivity.newIntent(activity);
                activity.startActivity(intent);
            }
        };
        handler.postDelayed(runnable, 500);
    }
}
