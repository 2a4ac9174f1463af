/*
 * Plain holder for one activity entry: image url, time, title and target url, all as strings.
 * Nothing here parses or validates them, so active_time keeps whatever text it was given, and each
 * field is null until its setter runs.
 */
package com.tortenex.gamecenter.bean;

public class ActiveBean {
    private String active_img_url;
    private String active_time;
    private String active_title;
    private String active_url;

    public String getActive_img_url() {
        return active_img_url;
    }

    public void setActive_img_url(String active_img_url) {
        this.active_img_url = active_img_url;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getActive_title() {
        return active_title;
    }

    public void setActive_title(String active_title) {
        this.active_title = active_title;
    }

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }
}
