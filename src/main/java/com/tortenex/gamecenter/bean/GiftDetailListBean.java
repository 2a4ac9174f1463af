/*
 * Holds a gift list page for one game: a summary GameInfoBean with name, icon and an int grab
 * count, plus a list of GrabListBean entries, each describing one gift by id, name, info, totals
 * and two flags. Accessors only read and write fields, and both top-level values stay null until
 * set.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class GiftDetailListBean {

    private List<GrabListBean> grab_list;
    /**
     * Inside this class the simple name GameInfoBean resolves to the nested class below, not to
     * GameHomeBean.GameInfoBean.
     */
    private GameInfoBean game_info;

    public GameInfoBean getGame_info() {
        return game_info;
    }

    public List<GrabListBean> getGrab_list() {
        return grab_list;
    }

    public void setGame_info(GameInfoBean game_info) {
        this.game_info = game_info;
    }

    public void setGrab_list(List<GrabListBean> grab_list) {
        this.grab_list = grab_list;
    }

    public static class GrabListBean {

        private String grab_id;
        private String grab_name;
        /**
         * grab_issued_times is an int while grab_total and grab_remain are Strings, so comparing
         * what remains against the total requires parsing both first.
         */
        private int grab_issued_times;
        private String grab_info;
        private String grab_total;
        private String grab_remain;
        /**
         * Both flags are primitive booleans that default to false and are read through
         * isGrab_ketao and isGrab_log.
         */
        private boolean grab_ketao;
        private boolean grab_log;

        public String getGrab_id() {
            return grab_id;
        }

        public String getGrab_info() {
            return grab_info;
        }

        public int getGrab_issued_times() {
            return grab_issued_times;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public String getGrab_remain() {
            return grab_remain;
        }

        public String getGrab_total() {
            return grab_total;
        }

        public boolean isGrab_ketao() {
            return grab_ketao;
        }

        public boolean isGrab_log() {
            return grab_log;
        }

        public void setGrab_id(String grab_id) {
            this.grab_id = grab_id;
        }

        public void setGrab_info(String grab_info) {
            this.grab_info = grab_info;
        }

        public void setGrab_issued_times(int grab_issued_times) {
            this.grab_issued_times = grab_issued_times;
        }

        public void setGrab_ketao(boolean grab_ketao) {
            this.grab_ketao = grab_ketao;
        }

        public void setGrab_log(boolean grab_log) {
            this.grab_log = grab_log;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public void setGrab_remain(String grab_remain) {
            this.grab_remain = grab_remain;
        }

        public void setGrab_total(String grab_total) {
            this.grab_total = grab_total;
        }
    }

    public static class GameInfoBean {

        private String game_name;
        /**
         * An int here, whereas GiftListBean keeps grab_num as a String, so values moved between
         * the two need conversion, for example with Integer.parseInt.
         */
        private int grab_num;
        private String icon;

        public String getGame_name() {
            return game_name;
        }

        public int getGrab_num() {
            return grab_num;
        }

        public String getIcon() {
            return icon;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGrab_num(int grab_num) {
            this.grab_num = grab_num;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
