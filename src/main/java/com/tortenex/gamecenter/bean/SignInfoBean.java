/*
 * Models the daily sign-in state: a coin total, whether today can be signed, today's sign id, a
 * replenish count, a list of day entries and a list of nickname and coin pairs. The outer class
 * also owns the STATUS_ constants that give meaning to SignArrBean's int status. Getters and
 * setters only store and return values, and lists are kept by reference.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * <p/> SignInfoBean
 * 签到
 */
public class SignInfoBean {

    /**
     * Codes for SignArrBean.status. Values 0 to 3 are sign states and 4 to 7 are award states, so
     * an entry whose status is 7 matches STATUS_AWARD_NEED_REPLENISH.
     */
    public static final int STATUS_SIGN_AVAILABLE = 0;
    public static final int STATUS_SIGN_DONE = 1;
    public static final int STATUS_SIGN_REPLENISH = 2;
    public static final int STATUS_SIGN_INVALID = 3;
    public static final int STATUS_AWARD_AVAILABLE = 4;
    public static final int STATUS_AWARD_DONE = 5;
    public static final int STATUS_AWARD_INVALID = 6;
    public static final int STATUS_AWARD_NEED_REPLENISH = 7;

    private String coin_sum;
    private boolean today_can_sign;
    private String today_signid;
    /**
     * A primitive int, so it reads 0 until set, and no bound is checked, so a negative value is
     * stored as given.
     */
    private int replenish_count;
    private List<SignArrBean> sign_arr;
    private List<ShowArrBean> show_arr;
    /**
     * Starts false, as does today_can_sign, until its setter runs.
     */
    private boolean isShow;
    private String online_time;

    public String getCoin_sum() {
        return coin_sum;
    }

    public void setCoin_sum(String coin_sum) {
        this.coin_sum = coin_sum;
    }

    public boolean isToday_can_sign() {
        return today_can_sign;
    }

    public void setToday_can_sign(boolean today_can_sign) {
        this.today_can_sign = today_can_sign;
    }

    public String getToday_signid() {
        return today_signid;
    }

    public void setToday_signid(String today_signid) {
        this.today_signid = today_signid;
    }

    public int getReplenish_count() {
        return replenish_count;
    }

    public void setReplenish_count(int replenish_count) {
        this.replenish_count = replenish_count;
    }

    public List<SignArrBean> getSign_arr() {
        return sign_arr;
    }

    public void setSign_arr(List<SignArrBean> sign_arr) {
        this.sign_arr = sign_arr;
    }

    public List<ShowArrBean> getShow_arr() {
        return show_arr;
    }

    public void setShow_arr(List<ShowArrBean> show_arr) {
        this.show_arr = show_arr;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public static class SignArrBean {

        private String coin;
        private String signid;
        private String day;
        /**
         * Holds one of SignInfoBean's STATUS_ codes. It reads 0, which is STATUS_SIGN_AVAILABLE,
         * if never set, and setStatus accepts any int.
         */
        private int status;
        //0,今天可签到;1,已签;2,今天可补签;3,补签过了;4,可领取;5,已领取;6,过了就不能领了;7,过期却未补签（需弹窗询问是否补签）

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getSignid() {
            return signid;
        }

        public void setSignid(String signid) {
            this.signid = signid;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One display entry pairing a user nickname with a coin amount, both kept as Strings.
     */
    public static class ShowArrBean {

        private String usernick;
        private String coin;

        public String getUsernick() {
            return usernick;
        }

        public void setUsernick(String usernick) {
            this.usernick = usernick;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }
}
