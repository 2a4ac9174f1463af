package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * One game category group with its tags, an element of the t100/gamecategory reply.
 */
public class ClassifyBean {
    private String category;
    private List<ItemBean> item;

    public String getCategory() {
        return category;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    /**
     * One tag of the group. category_id and category are what Classify2TagActivity takes as its
     * extras category_id and category_name.
     */
    public static class ItemBean {
        private String category_id;
        private String category;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory() {
            return category;
        }
    }
}
