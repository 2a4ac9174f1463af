/*
 * Pairs two lists of H5GameBean, one for recommendations and one for search results; each is null
 * until set, and the setters keep the caller's list rather than copying it.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class H5GameSearchBean {

    private List<H5GameBean> recommend_data;
    private List<H5GameBean> search_data;

    public List<H5GameBean> getRecommend_data() {
        return recommend_data;
    }

    public List<H5GameBean> getSearch_data() {
        return search_data;
    }

    public void setRecommend_data(List<H5GameBean> recommend_data) {
        this.recommend_data = recommend_data;
    }

    public void setSearch_data(List<H5GameBean> search_data) {
        this.search_data = search_data;
    }
}
