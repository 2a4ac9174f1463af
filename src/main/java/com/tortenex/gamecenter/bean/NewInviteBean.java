/*
 * Holds invite data: share_url and game_url strings, gold_sum and friends_num kept as strings
 * rather than numbers, and last_time as a long, each exposed through plain getters and setters.
 */
package com.tortenex.gamecenter.bean;

/**
 * 邀请数据
 */
public class NewInviteBean {

    private String share_url;
    private String game_url;
    /**
     * Stored as text, not as a number, so callers must parse it before doing arithmetic, and a
     * non-numeric value would fail at that point.
     */
    private String gold_sum;
    private String friends_num;
    private long last_time;

    public String getFriends_num() {
        return friends_num;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getGold_sum() {
        return gold_sum;
    }

    public long getLast_time() {
        return last_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setFriends_num(String friends_num) {
        this.friends_num = friends_num;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setGold_sum(String gold_sum) {
        this.gold_sum = gold_sum;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
