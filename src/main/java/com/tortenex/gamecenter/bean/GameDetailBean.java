/*
 * Carries a game's detail data: a description, share title, text, image and URL, an event flag
 * string, and two lists of nested beans for timeline events and image or video resources.
 * Accessors only read and write fields, and the list setters keep the caller's list rather than a
 * copy. The outer bean and both nested beans override toString, so printing the outer object also
 * prints each event and resource field by field.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class GameDetailBean {

    /**
     * Kept as a String, not a boolean, so any flag test has to compare its text; nothing in this
     * class parses it.
     */
    private String game_evnet_flag;
    private String game_desc;
    private String share_url;
    private String share_title;
    private String share_content;
    private String share_img;
    /**
     * Null until setGame_evnet runs; when this bean is printed, each element appears through
     * GameEvnetBean.toString.
     */
    private List<GameEvnetBean> game_evnet;
    /**
     * Null until setGame_res runs; each element prints through GameResBean.toString.
     */
    private List<GameResBean> game_res;

    public String getGame_desc() {
        return game_desc;
    }

    public List<GameEvnetBean> getGame_evnet() {
        return game_evnet;
    }

    public String getGame_evnet_flag() {
        return game_evnet_flag;
    }

    public List<GameResBean> getGame_res() {
        return game_res;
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

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public void setGame_evnet(List<GameEvnetBean> game_evnet) {
        this.game_evnet = game_evnet;
    }

    public void setGame_evnet_flag(String game_evnet_flag) {
        this.game_evnet_flag = game_evnet_flag;
    }

    public void setGame_res(List<GameResBean> game_res) {
        this.game_res = game_res;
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

    /**
     * The output is labelled DataBean rather than GameDetailBean, so log searches have to look for
     * that label.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "game_evnet_flag='" + game_evnet_flag + '\'' +
                ", game_desc='" + game_desc + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_content='" + share_content + '\'' +
                ", share_img='" + share_img + '\'' +
                ", game_evnet=" + game_evnet +
                ", game_res=" + game_res +
                '}';
    }

    //动态
    public static class GameEvnetBean {

        /**
         * Date and time are two separate Strings with no parsing, so sorting or formatting events
         * is left to the caller.
         */
        private String event_date;
        private String event_time;
        private String event_desc;

        public String getEvent_date() {
            return event_date;
        }

        public String getEvent_desc() {
            return event_desc;
        }

        public String getEvent_time() {
            return event_time;
        }

        public void setEvent_date(String event_date) {
            this.event_date = event_date;
        }

        public void setEvent_desc(String event_desc) {
            this.event_desc = event_desc;
        }

        public void setEvent_time(String event_time) {
            this.event_time = event_time;
        }

        @Override
        public String toString() {
            return "GameEvnetBean{" +
                    "event_date='" + event_date + '\'' +
                    ", event_time='" + event_time + '\'' +
                    ", event_desc='" + event_desc + '\'' +
                    '}';
        }
    }

    /**
     * Pairs an image URL with a video URL for one resource; either may stay null, since nothing
     * here requires both.
     */
    public static class GameResBean {

        private String res_img_url;
        private String res_video_url;

        public String getRes_img_url() {
            return res_img_url;
        }

        public String getRes_video_url() {
            return res_video_url;
        }

        public void setRes_img_url(String res_img_url) {
            this.res_img_url = res_img_url;
        }

        public void setRes_video_url(String res_video_url) {
            this.res_video_url = res_video_url;
        }

        @Override
        public String toString() {
            return "GameResBean{" +
                    "res_img_url='" + res_img_url + '\'' +
                    ", res_video_url='" + res_video_url + '\'' +
                    '}';
        }
    }
}
