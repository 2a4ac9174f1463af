package com.tortenex.gamecenter.util;

import com.tortenex.gamecenter.bean.LoginInfo;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The accounts that logged in on this device, one LoginInfo row per uid, kept in the LitePal
 * database for auto-login and the login screen's account list.
 */
public enum LoginInfoManager {
    INSTANCE;

    /**
     * Saves a successful login with the current time, replacing the earlier row of the same uid.
     * state is the login type passed back on third-party auto-login.
     */
    public void saveLogin(String uid, String phone, String account, String password, String sms, String openid, int state) {
        LoginInfo info = new LoginInfo();
        info.setUid(uid);
        info.setPhone(phone);
        info.setAccount(account);
        info.setPwd(password);
        info.setSms(sms);
        info.setOpenid(openid);
        info.setState(state);
        info.setTime(System.currentTimeMillis());
        // A new row rather than an update, so the newest login also has the highest id, which
        // orders logins saved within the same millisecond.
        DataSupport.deleteAll(LoginInfo.class, "uid = ?", uid);
        info.save();
    }

    /**
     * All saved logins, most recent first; element 0 is the one auto-login uses.
     */
    public List<LoginInfo> getRecentLogins() {
        return DataSupport.where().order("time desc, id desc").find(LoginInfo.class);
    }

    public void deleteLogin(String uid) {
        DataSupport.deleteAll(LoginInfo.class, "uid = ?", uid);
    }
}
