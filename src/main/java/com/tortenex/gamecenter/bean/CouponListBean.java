/*
 * Coupon list for one game: coupon_arr holds the coupon entries and game_info holds the game's
 * header data. The two are plain fields with no link between them, so coupon_num in GameInfoBean
 * is not derived from the size of coupon_arr and not kept in step with it. Both nested types are
 * static, so entries can be created without an outer CouponListBean.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class CouponListBean {
    /**
     * Null until set, so code that iterates it must handle null as well as an empty list.
     */
    private List<CouponArrBean> coupon_arr;
    private GameInfoBean game_info;

    public List<CouponArrBean> getCoupon_arr() {
        return coupon_arr;
    }

    public void setCoupon_arr(List<CouponArrBean> coupon_arr) {
        this.coupon_arr = coupon_arr;
    }

    public GameInfoBean getGame_info() {
        return game_info;
    }

    public void setGame_info(GameInfoBean game_info) {
        this.game_info = game_info;
    }

    /**
     * One coupon in the list, with the same seven string fields as CouponDetailBean minus
     * game_name and icon, which here appear once in GameInfoBean. The two types are unrelated, so
     * turning one into the other means copying fields.
     */
    public static class CouponArrBean {
        private String coin_price;
        private String coupon_id;
        private String good_desc;
        private String good_name;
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

    /**
     * Game-level data shown with the list: active_rule, active_time, coupon_num, game_name and
     * icon, all as strings.
     */
    public static class GameInfoBean {
        private String active_rule;
        private String active_time;
        /**
         * Kept as a string, so using it as a number means parsing it first.
         */
        private String coupon_num;
        private String game_name;
        private String icon;

        public String getActive_rule() {
            return active_rule;
        }

        public void setActive_rule(String active_rule) {
            this.active_rule = active_rule;
        }

        public String getActive_time() {
            return active_time;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public String getCoupon_num() {
            return coupon_num;
        }

        public void setCoupon_num(String coupon_num) {
            this.coupon_num = coupon_num;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
