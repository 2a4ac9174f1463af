/*
 * Describes one game in a coupon store listing: flag, game_desc, game_id, game_name, icon and
 * coloured tags, each tag a color and str pair. It has the same shape as CommonCouponBean, but an
 * isMatch flag takes the place of is_show. All fields except isMatch are null until set.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class CouponStoreBean {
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

    /**
     * Starts false and changes only through setMatch; nothing in this class computes it.
     */
    private boolean isMatch = false;


    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * The same color and str pair as CommonCouponBean.TagsBean, but a distinct type.
     */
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
