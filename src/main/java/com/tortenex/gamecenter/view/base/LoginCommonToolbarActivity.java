/*
 * Toolbar activity that subscribes to the default EventBus from initVariables until onDestroy, and
 * calls onLoggedIn on the main thread for each LoginEvent.
 */
package com.tortenex.gamecenter.view.base;

import com.tortenex.gamecenter.bean.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoginCommonToolbarActivity extends CommonToolbarActivity {


    /**
     * Subclasses that override initVariables must call this version, or they never receive login
     * events.
     */
    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
    }
    /**
     * 用户登录完成回调
     */
    public abstract void onLoggedIn();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event){
        onLoggedIn();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
