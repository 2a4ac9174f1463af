/*
 * Carries one game's listing data: identity, icon, category, description, two discount values, the
 * game's h5game_url and a list of tags. Unlike GameBean it keeps no download, size, state,
 * progress or speed fields, and it overrides no toString. Accessors only read and write fields.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class H5GameBean {

    private String game_id;
    private String icon;
    private String category;
    private String game_name;
    /**
     * Defaults to 0 and is independent of the String discount; setting one does not update the
     * other.
     */
    private int discount_info;
    private String discount;
    private String game_desc;
    private String h5game_url;
    private String app_id;
    /**
     * Holds H5GameBean.TagsBean elements, a separate type from GameBean.TagsBean despite matching
     * fields, so a list of one cannot be passed where a list of the other is expected.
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

    public String getGame_desc() {
        return game_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getH5game_url() {
        return h5game_url;
    }

    public String getIcon() {
        return icon;
    }

    public List<TagsBean> getTags() {
        return tags;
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

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setH5game_url(String h5game_url) {
        this.h5game_url = h5game_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Same str and color fields as GameBean.TagsBean but a distinct class, so converting between
     * them means copying each field.
     */
    public static class TagsBean {

        private String str;
        private String color;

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
