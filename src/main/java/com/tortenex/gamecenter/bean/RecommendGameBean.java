/*
 * Holds recommended games as a three-level tree. The top is a list of GameInfoBean groups; each
 * group has a time string and its own list of GameListBean entries, and each entry has an optional
 * list of TagsBean labels. Reaching one tag means walking gameInfo, then gameList, then tags, and
 * any of these three lists is null if never set, so each level needs its own check. No method
 * computes anything; the classes only store what they are given.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class RecommendGameBean {

    private List<GameInfoBean> gameInfo;

    public List<GameInfoBean> getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(List<GameInfoBean> gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * One group of games that share a single time value; the time is stored as text and is not
     * parsed here.
     */
    public static class GameInfoBean {

        private List<GameListBean> gameList;
        private String time;

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<GameListBean> gameList) {
            this.gameList = gameList;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * A static nested class, so it can be created without an enclosing GameInfoBean and is
         * named GameInfoBean.GameListBean from outside.
         */
        public static class GameListBean {
            private String game_id;
            private String game_name;
            private String icon;
            private String game_pkg;
            private String category;
            private String url;
            private String download_url;
            private String game_desc;
            /**
             * discount is text while discount_info is an int; the two are set separately and
             * nothing here keeps them consistent.
             */
            private String discount;
            /**
             * Stored as a String, so any unit or formatting comes with the value and must be
             * parsed before values can be compared.
             */
            private String size;
            private int discount_info;
            private List<TagsBean> tags;
            /**
             * Primitive, so it is false until set; nothing here reads or changes it except its own
             * getter and setter.
             */
            private boolean flag;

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

            public String getSize() {
                return size;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public String getUrl() {
                return url;
            }

            public boolean isFlag() {
                return flag;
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

            public void setFlag(boolean flag) {
                this.flag = flag;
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

            public void setSize(String size) {
                this.size = size;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * A label made of a str and a color, both plain strings; color is not checked or
             * converted here.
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
    }
}
