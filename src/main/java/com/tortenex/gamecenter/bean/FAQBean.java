/*
 * Holds one question entry as a title string and a URL string, both null until their setters run,
 * with plain read and write accessors.
 */
package com.tortenex.gamecenter.bean;

public class FAQBean {
    private String q_title;
    private String q_url;

    public String getQ_title() {
        return q_title;
    }

    public String getQ_url() {
        return q_url;
    }

    public void setQ_title(String q_title) {
        this.q_title = q_title;
    }

    public void setQ_url(String q_url) {
        this.q_url = q_url;
    }
}
