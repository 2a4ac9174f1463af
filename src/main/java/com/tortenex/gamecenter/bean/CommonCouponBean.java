/*
 * Describes one game in a coupon listing: flag, game_desc, game_id, game_name, icon, an is_show
 * flag and a list of coloured tags. Each TagsBean pairs a color string with its text str. It is a
 * separate type from CouponStoreBean.TagsBean even though the fields match, so a list of one
 * cannot be assigned to the other.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class CommonCouponBean {
    private String flag;

    private String game_desc;
    private String game_id;
    private String game_name;
    private String icon;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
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

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * is_show is false and tags is null until set; both are declared after their accessors, which
     * Java allows.
     */
    private boolean is_show;
    private List<TagsBean> tags;

    public static class TagsBean {
        private String color;
        private String str;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
