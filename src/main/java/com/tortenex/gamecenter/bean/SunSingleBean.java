/*
 * Holds a user's shareable summary: avatar, nickname, a day count, a game count and a saved-money
 * amount, plus the title, content, image and URL used for sharing it. All nine fields are Strings,
 * so the counts and the amount are text that callers must parse before doing arithmetic. Each
 * setter stores its argument as is, and every field is null until set.
 */
package com.tortenex.gamecenter.bean;

/**
 * <p/>
 *          SunSingleBean
 */
public class SunSingleBean {

    private String avatar;
    /**
     * Kept as text, like gamenum and savedmoney, so a value such as "12" must be parsed before it
     * is compared as a number.
     */
    private String days;
    private String gamenum;
    private String nickname;
    private String savedmoney;
    private String share_content;
    private String share_img;
    private String share_title;
    private String share_url;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getGamenum() {
        return gamenum;
    }

    public void setGamenum(String gamenum) {
        this.gamenum = gamenum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSavedmoney() {
        return savedmoney;
    }

    public void setSavedmoney(String savedmoney) {
        this.savedmoney = savedmoney;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
