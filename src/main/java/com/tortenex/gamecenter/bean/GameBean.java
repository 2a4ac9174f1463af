/*
 * Carries one game's listing data (icon, ids, name, package, size, category, download URL,
 * description, tags and discount) together with mutable state, progress and speed ints that start
 * at fixed defaults. Every accessor reads or writes one field directly, with no checks or
 * conversion, so any int or String is accepted as given. The two int constants name the game type
 * values 0 and 1, and toString prints every field for logging.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class GameBean {

    //0:手机游戏  1:网页游戏
    public static final int GAME_TYPE_PHONE = 0;
    public static final int GAME_TYPE_WEB = 1;
    private String icon;
    private String game_id;
    private String game_name;
    private String game_pkg;
    private String size;
    private String category;
    private String download_url;
    private String game_desc;
    private int login_sta;

    /**
     * Starts at 0, equal to GAME_TYPE_PHONE, so an object whose setWebgame is never called matches
     * the phone type; nothing limits the field to 0 or 1.
     */
    private int webgame = 0;

    private String app_id;
    /**
     * 状态
     */
    private int state = 3840;
    /**
     * 进度
     */
    private int progress = 0;
    /**
     * 下载速度
     */
    private int speed = 0;
    /**
     * The field isMatch pairs with isMatch() and setMatch(boolean), so the bean property these
     * accessors expose is named match, not isMatch.
     */
    private boolean isMatch = false;
    /**
     * An int kept apart from the String discount; nothing here ties the two together, so each has
     * to be set on its own.
     */
    private int discount_info;
    /**
     * 折扣
     */
    private String discount;
    /**
     * Null until setTags runs, and setTags stores the caller's list itself rather than a copy, so
     * later changes to that list show through getTags.
     */
    private List<TagsBean> tags;

    public String getApp_id() {
        return app_id;
    }

    public String getCategory() {
        return category;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDiscount_info() {
        return discount_info;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pkg() {
        return game_pkg;
    }

    public String getIcon() {
        return icon;
    }

    public int getLogin_sta() {
        return login_sta;
    }

    public int getProgress() {
        return progress;
    }

    public String getSize() {
        return size;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Returns 3840 until setState is called, because the field is initialised to that value rather
     * than to 0.
     */
    public int getState() {
        return state;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public int getWebgame() {
        return webgame;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscount_info(int discount_info) {
        this.discount_info = discount_info;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_pkg(String game_pkg) {
        this.game_pkg = game_pkg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLogin_sta(int login_sta) {
        this.login_sta = login_sta;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public void setWebgame(int webgame) {
        this.webgame = webgame;
    }

    /**
     * Joins every field into one string; String fields are quoted except app_id, and tags goes
     * through List.toString, which prints each TagsBean in Object's default class-name-and-hash
     * form because TagsBean overrides no toString.
     */
    @Override
    public String toString() {
        return "GameBean{" +
                "icon='" + icon + '\'' +
                ", game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", game_pkg='" + game_pkg + '\'' +
                ", size='" + size + '\'' +
                ", category='" + category + '\'' +
                ", download_url='" + download_url + '\'' +
                ", game_desc='" + game_desc + '\'' +
                ", login_sta=" + login_sta +
                ", webgame=" + webgame +
                ", app_id=" + app_id +
                ", state=" + state +
                ", progress=" + progress +
                ", speed=" + speed +
                ", isMatch=" + isMatch +
                ", discount_info=" + discount_info +
                ", discount='" + discount + '\'' +
                ", tags=" + tags +
                '}';
    }

    /**
     * Holds one tag as a color string and a text string; H5GameBean has its own class with the
     * same simple name and fields, so the two types are not interchangeable.
     */
    public static class TagsBean {
        private String color;
        private String str;

        public String getColor() {
            return color;
        }

        public String getStr() {
            return str;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
