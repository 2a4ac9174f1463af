/*
 * Wraps a single list, point_arr, of PointArrBean entries. Each entry holds four Strings that are
 * stored and returned unchanged. The list is kept by reference, and nothing checks or parses any
 * value.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class IntegralRecordBean {


    private List<PointArrBean> point_arr;

    public List<PointArrBean> getPoint_arr() {
        return point_arr;
    }

    public void setPoint_arr(List<PointArrBean> point_arr) {
        this.point_arr = point_arr;
    }

    /**
     * All four values are Strings, including point_num and point_time. Each getter returns exactly
     * what the setter received, and null if it never ran.
     */
    public static class PointArrBean {

        private String point_num;
        private String point_type;
        private String point_time;

        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPoint_num() {
            return point_num;
        }

        public void setPoint_num(String point_num) {
            this.point_num = point_num;
        }

        public String getPoint_type() {
            return point_type;
        }

        public void setPoint_type(String point_type) {
            this.point_type = point_type;
        }

        public String getPoint_time() {
            return point_time;
        }

        public void setPoint_time(String point_time) {
            this.point_time = point_time;
        }

    }
}
