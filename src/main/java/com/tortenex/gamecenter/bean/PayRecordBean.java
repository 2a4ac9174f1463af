/*
 * Holds a list of transaction records. Each record is a PayArrBean with money, good, pay_money and
 * pay_time, all kept as strings, so any amount or time must be parsed by the caller before use.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * 交易记录数据实体类
 */
public class PayRecordBean {

    /**
     * Null until set; an empty list and a missing list are different cases, so callers should
     * check for both.
     */
    private List<PayArrBean> pay_arr;

    public List<PayArrBean> getPay_arr() {
        return pay_arr;
    }

    public void setPay_arr(List<PayArrBean> pay_arr) {
        this.pay_arr = pay_arr;
    }

    public static class PayArrBean {

        private String money;
        private String good;
        private String pay_money;
        private String pay_time;

        public String getGood() {
            return good;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }
    }
}
