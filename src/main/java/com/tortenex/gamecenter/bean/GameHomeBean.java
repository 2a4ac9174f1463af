/*
 * Wraps one GameInfoBean under game_info, holding a game's home data: identity, package, version
 * and download values, descriptive text, share fields, recovery settings and coupon details. All
 * accessors are direct field reads and writes with no validation. Most values, including counts,
 * percentages and prices, are Strings, so callers must parse them before doing arithmetic. The
 * nested GameInfoBean shares its simple name with the much smaller
 * GiftDetailListBean.GameInfoBean, so code that uses both has to qualify them.
 */
package com.tortenex.gamecenter.bean;

public class GameHomeBean {

    /**
     * Null until setGame_info runs, so callers of getGame_info must check for null before reading
     * any nested value.
     */
    private GameInfoBean game_info;

    public GameInfoBean getGame_info() {
        return game_info;
    }

    public void setGame_info(GameInfoBean game_info) {
        this.game_info = game_info;
    }

    /**
     * Only login_sta and coupon_remained (int, default 0) and recovery_enable (boolean, default
     * false) are primitives; every other field defaults to null.
     */
    public static class GameInfoBean {

        private String img;
        /**
         * The field is app_id but its accessors are getAppid and setAppid, so the bean property
         * they expose is appid; binding by accessor sees appid, binding by field sees app_id.
         */
        private String app_id;
        private String category;
        private String icon;
        private String game_pkg;
        private String size;
        private String version;
        private String download_url;
        private int login_sta;
        private String desc;
        private String xuan_img;
        private String instructions;
        private String vendor;
        private String share_title;
        private String share_content;
        private String share_img;
        private String share_url;
        private String game_name;
        /**
         * A String, so a count such as 1200 stays text and must be parsed, for example with
         * Integer.parseInt, before comparing counts.
         */
        private String download_count;
        private String gamefuwustyle;
        /**
         * A boolean that nothing links to recovery_percent, so a percent can still be set while
         * this is false.
         */
        private boolean recovery_enable;
        private String recovery_percent;
        private String instructions_url;
        /**
         * An int, whereas grabnum and coupon_price are Strings, so arithmetic across these fields
         * needs parsing first.
         */
        private int coupon_remained;
        private String grabnum;
        private String coupon_desc;
        private String coupon_url;
        private String coupon_price;

        /**
         * Reads app_id under the appid property name described at the field.
         */
        public String getAppid() {
            return app_id;
        }

        public String getCategory() {
            return category;
        }

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public int getCoupon_remained() {
            return coupon_remained;
        }

        public String getCoupon_url() {
            return coupon_url;
        }

        public String getDesc() {
            return desc;
        }

        public String getDownload_count() {
            return download_count;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_pkg() {
            return game_pkg;
        }

        public String getGamefuwustyle() {
            return gamefuwustyle;
        }

        public String getGrabnum() {
            return grabnum;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getInstructions() {
            return instructions;
        }

        public String getInstructions_url() {
            return instructions_url;
        }

        public int getLogin_sta() {
            return login_sta;
        }

        public String getRecovery_percent() {
            return recovery_percent;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getSize() {
            return size;
        }

        public String getVendor() {
            return vendor;
        }

        public String getVersion() {
            return version;
        }

        public String getXuan_img() {
            return xuan_img;
        }

        /**
         * Uses the is prefix because the field is a primitive boolean, which gives the property
         * name recovery_enable.
         */
        public boolean isRecovery_enable() {
            return recovery_enable;
        }

        /**
         * Pairs with getAppid, so both accessors agree on the appid property name while writing
         * app_id.
         */
        public void setAppid(String appid) {
            this.app_id = appid;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setCoupon_remained(int coupon_remained) {
            this.coupon_remained = coupon_remained;
        }

        public void setCoupon_url(String coupon_url) {
            this.coupon_url = coupon_url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDownload_count(String download_count) {
            this.download_count = download_count;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGame_pkg(String game_pkg) {
            this.game_pkg = game_pkg;
        }

        public void setGamefuwustyle(String gamefuwustyle) {
            this.gamefuwustyle = gamefuwustyle;
        }

        public void setGrabnum(String grabnum) {
            this.grabnum = grabnum;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public void setInstructions_url(String instructions_url) {
            this.instructions_url = instructions_url;
        }

        public void setLogin_sta(int login_sta) {
            this.login_sta = login_sta;
        }

        public void setRecovery_enable(boolean recovery_enable) {
            this.recovery_enable = recovery_enable;
        }

        public void setRecovery_percent(String recovery_percent) {
            this.recovery_percent = recovery_percent;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setXuan_img(String xuan_img) {
            this.xuan_img = xuan_img;
        }
    }
}
