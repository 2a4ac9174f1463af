/*
 * Holds two lists of GameBean, recommend_data and search_data, which are set and read
 * independently; either can be null or empty without affecting the other.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class SearchBean {
    private List<GameBean> recommend_data;
    private List<GameBean> search_data;

    public List<GameBean> getRecommend_data() {
        return recommend_data;
    }

    public List<GameBean> getSearch_data() {
        return search_data;
    }

    public void setRecommend_data(List<GameBean> recommend_data) {
        this.recommend_data = recommend_data;
    }

    public void setSearch_data(List<GameBean> search_data) {
        this.search_data = search_data;
    }
}
