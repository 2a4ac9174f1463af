/*
 * Application subclass that holds process-wide login state and starts the app's SDKs. onCreate
 * sets the static instance, sets up downloads, push and crash reporting, and then calls autoLogin.
 * autoLogin replays the most recent stored login, by credentials or by openid, and passes the
 * result to saveUser. saveUser copies it into one shared UserEntity, persists it through
 * AppPreferences and posts UserInfoChangedEvent. Static helpers that reach AppPreferences depend
 * on instance, so onCreate must have run before they are called.
 */
package com.tortenex.gamecenter.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.tortenex.gamecenter.bean.LoginInfo;
import com.tortenex.gamecenter.bean.event.LoginEvent;
import com.tortenex.gamecenter.bean.event.UserInfoChangedEvent;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.gamecenter.util.RechargeGuide;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.ChannelUtil;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    public static UserEntity getCurrentUser() {
        return currentUser;
    }


    /**
     * Set from the login response after each successful automatic login; read through isBinded.
     */
    private static boolean binded = false;
    private static App instance;


    /**
     * A single UserEntity for the whole process. saveUser copies fields into it rather than
     * replacing it, so references returned by getCurrentUser see later changes.
     */
    private static final UserEntity currentUser = new UserEntity();
    /**
     * Kept as a Vector, whose individual methods are synchronized. setNameList replaces the
     * contents in place, so this list object itself never changes.
     */
    private static final List<String> nameList = new Vector<>();

    /**
     * Null logs out: the preferences are marked logged out, every field is blanked (coin 0, level
     * "0") and the blanked copy is persisted. Non-null copies each field into currentUser but
     * persists the passed entity itself. Both branches post UserInfoChangedEvent only after
     * saving, so listeners read the new values.
     */
    public static void saveUser(UserEntity userEntity) {
        if (userEntity == null) {
            //空数据，则注销登录
            AppPreferences.getInstance(instance).setLoggedIn(false);
            currentUser.setUid("");
            currentUser.setGender("");
            currentUser.setAvatar("");
            currentUser.setCellphone("");
            currentUser.setCoin(0);
            currentUser.setUsername("");
            currentUser.setToken("");
            currentUser.setGrab_number("");
            currentUser.setGame_number("");
            currentUser.setH5_number("");
            currentUser.setGuidecoin("");
            currentUser.setGuide("");
            currentUser.setUsernick("");
            currentUser.setNotice_no_read("");
            currentUser.setLevel("0");
            AppPreferences.getInstance(instance).saveUser(currentUser);
            EventBus.getDefault().post(new UserInfoChangedEvent());
        } else {
            //不为空则保存数据
            currentUser.setUid(userEntity.getUid());
            currentUser.setGender(userEntity.getGender());
            currentUser.setAvatar(userEntity.getAvatar());
            currentUser.setCellphone(userEntity.getCellphone());
            currentUser.setCoin(userEntity.getCoin());
            currentUser.setUsername(userEntity.getUsername());
            currentUser.setToken(userEntity.getToken());
            currentUser.setGrab_number(userEntity.getGrab_number());
            currentUser.setGame_number(userEntity.getGame_number());
            currentUser.setH5_number(userEntity.getH5_number());
            currentUser.setGuidecoin(userEntity.getGuidecoin());
            currentUser.setGuide(userEntity.getGuide());
            currentUser.setUsernick(userEntity.getUsernick());
            currentUser.setNotice_no_read(userEntity.getNotice_no_read());
            currentUser.setLevel(userEntity.getLevel());
            AppPreferences.getInstance(instance).saveUser(userEntity);
            EventBus.getDefault().post(new UserInfoChangedEvent());
        }
    }

    /**
     * Replaces the contents rather than the list, so a reference obtained from getNameList sees
     * the new names; null just empties it.
     */
    public static void setNameList(List<String> nameList) {
        App.nameList.clear();
        if (nameList != null) {
            App.nameList.addAll(nameList);
        }
    }


    public static void setBinded(boolean binded) {
        App.binded = binded;
    }

    public static boolean isSettingEnabled(int type) {
        return AppPreferences.getInstance(instance).isSettingEnabled(type);
    }

    /**
     * Linear scan with equals, so the match is exact and case-sensitive; an empty list gives
     * false.
     */
    public static boolean containsName(String name) {
        boolean exist = false;
        for (String s : nameList) {
            if (s.equals(name)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * The home data's download_enable flag, false until the home data has arrived. The download
     * buttons stay hidden while it is false.
     */
    public static boolean isDownloadEnable() {
        return downloadEnable;
    }

    public static void setDownloadEnable(boolean downloadEnable) {
        App.downloadEnable = downloadEnable;
    }

    private static boolean downloadEnable = false;

    public static boolean isBinded() {
        return binded;
    }

    /**
     * Compares the channel read by ChannelUtil with the one saved in preferences. TextUtils.equals
     * treats two nulls as equal, so when both are missing the result is false.
     */
    public static boolean hasUserChanged() {
        return !TextUtils.equals(ChannelUtil.getChannel(instance), AppPreferences.getInstance(instance).getSavedChannel());
    }

    /**
     * Returns the shared Vector itself, so changes a caller makes to it also affect containsName.
     */
    public static List<String> getNameList() {
        return nameList;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * The pending credential login. It is non-null while a request is in flight, which makes
     * autoLogin return early instead of sending a second request; it is cleared on success,
     * failure and error.
     */
    private KCall loginCall;

    public void autoLogin() {
        // Only the first entry returned by getRecentLogins is used.
        if (AppPreferences.getInstance(this).isAutoLogin()) {
            if (loginCall != null) {
                return;
            }
            //如果自动登录情况下登录
            List<LoginInfo> loginInfos = LoginInfoManager.INSTANCE.getRecentLogins();
            if (loginInfos.size() > 0) {
                final String phone = loginInfos.get(0).getPhone();
                final String username = loginInfos.get(0).getAccount();
                final String password = loginInfos.get(0).getPwd();
                final String sms = loginInfos.get(0).getSms();
                final String openid = loginInfos.get(0).getOpenid();
                final int state = loginInfos.get(0).getState();
                // Any non-null sms, even an empty one, marks the request as mobile login "1".
                String mobilelogin = sms == null ? "0" : "1";

                // Credentials count as missing when username and phone are both empty, or password
                // and sms are both empty. Then only the openid route is tried, and with no openid
                // nothing is sent.
                if ((TextUtils.isEmpty(username) && TextUtils.isEmpty(phone)) || (TextUtils.isEmpty(password) && TextUtils.isEmpty(sms))) {
                    //账号或密码为空时，尝试第三方登录
                    if (!TextUtils.isEmpty(openid)) {
                        // This request is not stored in loginCall, so the early return above does
                        // not cover it.
                        NetService.getInstance(this).thirdLoginOrReg(openid, state, new ResponseCallBack<LoginEntity>() {
                            @Override
                            public void handleSuccess(int code, LoginEntity loginEntity) {
                                // Saves the login again with the server's uid, cellphone and
                                // username alongside the local password, sms, openid and state. It
                                // then updates the shared user and posts LoginEvent; a guide value
                                // of "1" turns on the recharge guide.
                                LoginInfoManager.INSTANCE.saveLogin(loginEntity.getArr().getUid(), loginEntity.getArr().getCellphone(), loginEntity.getArr().getUsername(), password, sms, openid, state);
                                setBinded(loginEntity.isBinded());
                                App.saveUser(loginEntity.getArr());
                                EventBus.getDefault().post(new LoginEvent());
                                if ("1".equals(loginEntity.getArr().getGuide())) {
                                    RechargeGuide.INSTANCE.enableGuide(App.this);
                                }
                            }

                            @Override
                            public void handleFailure(int code, String failureMsg, Throwable t) {
                                ToastUtil.showToast(App.this, failureMsg);
                            }
                        });
                    }
                } else {
                    // When both a password and an sms code are present, the later check wins. For
                    // example, password "x" with sms "1234" sends phone, not username.
                    String loginUsername = "";
                    if (!TextUtils.isEmpty(password)) {
                        loginUsername = username;
                    }
                    if (!TextUtils.isEmpty(sms)) {
                        loginUsername = phone;
                    }

                    loginCall = RemoteService.getInstance(this).login(new KResponse<LoginEntity>() {

                        @Override
                        public void onError(Throwable t) {
                            // Clearing loginCall lets a later autoLogin call try again.
                            loginCall = null;
                        }

                        @Override
                        public void onSuccess(LoginEntity loginEntity) {
                            handleLogin(loginEntity);
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtil.showToast(App.this, msg);
                            loginCall = null;
                        }

                        // Same bookkeeping as the third-party success path; loginCall is cleared
                        // last, so a new attempt can start only after the user has been saved.
                        public void handleLogin(LoginEntity loginEntity) {

                            LoginInfoManager.INSTANCE.saveLogin(loginEntity.getArr().getUid(), loginEntity.getArr().getCellphone(), loginEntity.getArr().getUsername(), password, sms, openid, state);
                            setBinded(loginEntity.isBinded());
                            App.saveUser(loginEntity.getArr());
                            EventBus.getDefault().post(new LoginEvent());
                            if ("1".equals(loginEntity.getArr().getGuide())) {
                                RechargeGuide.INSTANCE.enableGuide(App.this);
                            }
                            loginCall = null;

                        }
                    }, loginUsername, password, sms, mobilelogin, "2");
                }


            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // X5 initialisation reports back through these callbacks, which only log.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.e("App","onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                Log.e("App","onViewInitFinished " + x5CoreLoaded);
            }
        });
        // Assigned before autoLogin, whose callbacks reach saveUser and AppPreferences through
        // instance.
        instance = this;
        // Called only for its side effect; the returned manager is discarded.
        DownloadManager.getInstance(this);
        //是否开启调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //自动登录
        autoLogin();
    }

}
