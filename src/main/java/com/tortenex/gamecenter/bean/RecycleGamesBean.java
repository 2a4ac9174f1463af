/*
 * Splits a set of games into two lists: can_arr of MatchesBean and no_can_arr of NonMatchesBean.
 * Entries in both lists carry the same seven fields: icon, game_id, game_name, app_id,
 * recycle_percentage, a can_apply flag and realpay. The two entry classes are separate types with
 * no shared parent other than Object, so code that handles both must be written once per type or
 * copy fields across. Which list an entry sits in is not tied to its can_apply value, and nothing
 * here checks that link.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class RecycleGamesBean {
    /**
     * Null until set. setCan_arr stores the caller's list reference, so later changes the caller
     * makes to that list show through getCan_arr.
     */
    private List<MatchesBean> can_arr;
    private List<NonMatchesBean> no_can_arr;

    public List<MatchesBean> getCan_arr() {
        return can_arr;
    }

    public List<NonMatchesBean> getNo_can_arr() {
        return no_can_arr;
    }

    public void setCan_arr(List<MatchesBean> can_arr) {
        this.can_arr = can_arr;
    }

    public void setNo_can_arr(List<NonMatchesBean> no_can_arr) {
        this.no_can_arr = no_can_arr;
    }

    /**
     * Matches MatchesBean field for field, yet cannot be assigned to it; any change to one class's
     * fields has to be repeated in the other to keep them aligned.
     */
    public static class NonMatchesBean {
        private String icon;
        private String game_id;
        private String game_name;
        private String app_id;
        private String recycle_percentage;
        /**
         * Primitive, so an entry that never had it set reads false.
         */
        private boolean can_apply;
        /**
         * realpay and recycle_percentage are strings; any arithmetic on them needs parsing first,
         * and this class does none.
         */
        private String realpay;

        public String getApp_id() {
            return app_id;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getRealpay() {
            return realpay;
        }

        public String getRecycle_percentage() {
            return recycle_percentage;
        }

        public boolean isCan_apply() {
            return can_apply;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setCan_apply(boolean can_apply) {
            this.can_apply = can_apply;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRealpay(String realpay) {
            this.realpay = realpay;
        }

        public void setRecycle_percentage(String recycle_percentage) {
            this.recycle_percentage = recycle_percentage;
        }
    }

    public static class MatchesBean {
        private String icon;
        private String game_id;
        private String game_name;
        private String app_id;
        private String recycle_percentage;
        private boolean can_apply;
        private String realpay;

        public String getApp_id() {
            return app_id;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getRealpay() {
            return realpay;
        }

        public String getRecycle_percentage() {
            return recycle_percentage;
        }

        public boolean isCan_apply() {
            return can_apply;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setCan_apply(boolean can_apply) {
            this.can_apply = can_apply;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRealpay(String realpay) {
            this.realpay = realpay;
        }

        public void setRecycle_percentage(String recycle_percentage) {
            this.recycle_percentage = recycle_percentage;
        }
    }
}
