/*
 * Plain fragment version of the login listener, without BaseFragment's download dialogs. It
 * registers on the default EventBus in onCreate, unregisters in onDestroy, and forwards each
 * LoginEvent to the subclass's onLoggedIn on the main thread.
 */
package com.tortenex.gamecenter.view.base;

import android.os.Bundle;

import com.tortenex.gamecenter.bean.event.LoginEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoginFragment extends SupportFragment {


    public abstract void onLoggedIn();

    /**
     * Subclasses inherit this subscription, so they only need to implement onLoggedIn.
     */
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
        EventBus.getDefault().unregister(this);
    }
}
