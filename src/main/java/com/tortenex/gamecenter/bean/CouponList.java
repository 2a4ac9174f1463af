package com.tortenex.gamecenter.bean;

/**
 * One of the user's coupons, an element of the mgc/voucherlist reply, as
 * coupon.adapter.CouponListAdapter shows it.
 */
public class CouponList {
    /**
     * Face value in yuan.
     */
    private String real_price;
    private String good_name;
    private String good_desc;
    /**
     * The game the coupon is used in.
     */
    private String game_name;

    public String getReal_price() {
        return real_price;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getGood_desc() {
        return good_desc;
    }

    public String getGame_name() {
        return game_name;
    }
}
