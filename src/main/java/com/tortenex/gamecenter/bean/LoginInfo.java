/*
 * Holds the current logged-in user's record for local storage. Extending LitePal's DataSupport
 * lets an instance be saved to and queried from the app database. Implementing Serializable lets
 * the whole object be passed as one value. The fields hold account, uid, phone, pwd, sms, a state
 * code, openid and a time value, each read and written through plain getters and setters with no
 * checks.
 */
package com.tortenex.gamecenter.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 数据库保存当前登录用户数据信息
 */
public class LoginInfo extends DataSupport implements Serializable {
    private String account;
    private String uid;
    private String phone;
    private String pwd;
    private String sms;
    /**
     * Primitive, so it reads 0 until set, while the String fields read null until set.
     */
    private int state;
    private String openid;
    private long time;

    public String getAccount() {
        return account;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSms() {
        return sms;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        // Prints account, uid, phone, pwd, sms and time; state and openid do not appear in the
        // output.
        return "LoginInfo{" +
                "account='" + account + '\'' +
                ", uid='" + uid + '\'' +
                ", phone='" + phone + '\'' +
                ", pwd='" + pwd + '\'' +
                ", sms='" + sms + '\'' +
                ", time=" + time +
                '}';
    }
}
