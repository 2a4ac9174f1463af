/*
 * Stores one user id as an int and ten String values, each set and returned unchanged. No method
 * derives one value from another or validates any of them.
 */
package com.tortenex.gamecenter.bean;

public class InviteInfoBean {

    /**
     * The only numeric field, so it reads 0 when unset, while every String field reads null.
     */
    private int uid;
    private String avatar;
    private String downuserct;
    private String awardnum;
    private String awardct;
    private String invitetit;
    private String invitedes;
    private String awardmoney;
    private String iurl;
    /**
     * set3 and cont3 are ordinary Strings like the rest; no code here ties them to each other.
     */
    private String set3;
    private String cont3;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDownuserct(String downuserct) {
        this.downuserct = downuserct;
    }

    public void setAwardnum(String awardnum) {
        this.awardnum = awardnum;
    }

    public void setAwardct(String awardct) {
        this.awardct = awardct;
    }

    public void setInvitetit(String invitetit) {
        this.invitetit = invitetit;
    }

    public void setInvitedes(String invitedes) {
        this.invitedes = invitedes;
    }

    public void setAwardmoney(String awardmoney) {
        this.awardmoney = awardmoney;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    public void setSet3(String set3) {
        this.set3 = set3;
    }

    public void setCont3(String cont3) {
        this.cont3 = cont3;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDownuserct() {
        return downuserct;
    }

    public String getAwardnum() {
        return awardnum;
    }

    public String getAwardct() {
        return awardct;
    }

    public String getInvitetit() {
        return invitetit;
    }

    public String getInvitedes() {
        return invitedes;
    }

    public String getAwardmoney() {
        return awardmoney;
    }

    public String getIurl() {
        return iurl;
    }

    public String getSet3() {
        return set3;
    }

    public String getCont3() {
        return cont3;
    }
}
