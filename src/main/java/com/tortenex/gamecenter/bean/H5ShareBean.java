package com.tortenex.gamecenter.bean;

/**
 * Share content of an H5 game, the reply of t203sdk/getShare. Sharing is offered only when
 * share_url is not empty.
 */
public class H5ShareBean {
    private String share_title;
    private String share_content;
    private String share_img;
    private String share_url;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }
}
