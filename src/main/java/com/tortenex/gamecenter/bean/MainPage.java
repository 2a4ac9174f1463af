/*
 * Groups the lists that make up one main page payload. lbt entries hold an image, a src and a
 * title; rqlb and rytj entries each name a game by id, name and icon; jxyx is a list of GameBean.
 * The class is final and only stores references, so each getter returns the list exactly as it was
 * set, or null if it was never set, and callers must check before iterating.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public final class MainPage {

    private List<LbtEntity> lbt;
    private List<RqlbEntity> rqlb;
    private List<RytjEntity> rytj;
    /**
     * The other three lists use nested types, but this one reuses GameBean, so its entries carry
     * whatever fields that class defines.
     */
    private List<GameBean> jxyx;

    public List<GameBean> getJxyx() {
        return jxyx;
    }

    public List<LbtEntity> getLbt() {
        return lbt;
    }

    public List<RqlbEntity> getRqlb() {
        return rqlb;
    }

    public List<RytjEntity> getRytj() {
        return rytj;
    }

    public void setJxyx(List<GameBean> jxyx) {
        this.jxyx = jxyx;
    }

    public void setLbt(List<LbtEntity> lbt) {
        this.lbt = lbt;
    }

    public void setRqlb(List<RqlbEntity> rqlb) {
        this.rqlb = rqlb;
    }

    public void setRytj(List<RytjEntity> rytj) {
        this.rytj = rytj;
    }

    public static class LbtEntity {
        private String img;
        private String src;
        private String title;

        public String getImg() {
            return img;
        }

        public String getSrc() {
            return src;
        }

        public String getTitle() {
            return title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Has the same three fields as RytjEntity, but the two are separate types, so a list of one
     * cannot be assigned where a list of the other is expected.
     */
    public static class RqlbEntity {
        private String game_id;
        private String game_name;
        private String icon;

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getIcon() {
            return icon;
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
    }

    public static class RytjEntity {
        private String game_id;
        private String game_name;
        private String icon;

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getIcon() {
            return icon;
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
    }
}
