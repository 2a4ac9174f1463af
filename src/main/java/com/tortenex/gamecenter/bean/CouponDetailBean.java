/*
 * Holds one coupon's details as strings. It has the same seven coupon fields as
 * CouponListBean.CouponArrBean (coin_price, coupon_id, good_desc, good_name, ractual_price,
 * real_price, remaind_percent) plus game_name and icon. Prices and remaind_percent are text, so
 * any arithmetic or formatting needs the caller to parse them. Every field is null until set.
 */
package com.tortenex.gamecenter.bean;

public class CouponDetailBean {
    private String coin_price;
    private String coupon_id;
    private String game_name;
    private String good_desc;
    private String good_name;
    private String icon;
    private String ractual_price;
    private String real_price;
    private String remaind_percent;

    public String getCoin_price() {
        return coin_price;
    }

    public void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGood_desc() {
        return good_desc;
    }

    public void setGood_desc(String good_desc) {
        this.good_desc = good_desc;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRactual_price() {
        return ractual_price;
    }

    public void setRactual_price(String ractual_price) {
        this.ractual_price = ractual_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getRemaind_percent() {
        return remaind_percent;
    }

    public void setRemaind_percent(String remaind_percent) {
        this.remaind_percent = remaind_percent;
    }
}
