/*
 * Cost breakdown for one game: gamename, realmoney and realpay as strings, plus arr_list of
 * individual payments. Each ArrListBean carries couponpay, info, money and paytime as strings and
 * an int style.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class CostDetailBean {
    /**
     * STYLE_COUPON is 1 and STYLE_RMB is 0; nothing in this class compares either with style.
     */
    public static final int STYLE_COUPON = 1;
    public static final int STYLE_RMB = 0;
    private List<ArrListBean> arr_list;
    private String gamename;
    private String realmoney;
    private String realpay;

    public List<ArrListBean> getArr_list() {
        return arr_list;
    }

    public void setArr_list(List<ArrListBean> arr_list) {
        this.arr_list = arr_list;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public void setRealmoney(String realmoney) {
        this.realmoney = realmoney;
    }

    public String getRealpay() {
        return realpay;
    }

    public void setRealpay(String realpay) {
        this.realpay = realpay;
    }

    public static class ArrListBean {

        private String couponpay;
        private String info;
        private String money;
        private String paytime;
        /**
         * Stored as given with no range check, so a value other than 0 or 1 is kept unchanged; it
         * defaults to 0, the same value as STYLE_RMB.
         */
        private int style;

        public String getCouponpay() {
            return couponpay;
        }

        public void setCouponpay(String couponpay) {
            this.couponpay = couponpay;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }
}
