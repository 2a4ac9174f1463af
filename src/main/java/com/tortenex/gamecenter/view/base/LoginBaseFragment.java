/*
 * Adds login notification to BaseFragment. The fragment stays on the default EventBus from
 * onCreate to onDestroy, and each LoginEvent posted in that time calls the subclass's onLoggedIn
 * on the main thread.
 */
package com.tortenex.gamecenter.view.base;

import android.os.Bundle;

import com.tortenex.gamecenter.bean.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoginBaseFragment extends BaseFragment {


    public abstract void onLoggedIn();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event) {
        onLoggedIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only after the base onDestroy has dismissed its dialogs.
        EventBus.getDefault().unregister(this);
    }
}
