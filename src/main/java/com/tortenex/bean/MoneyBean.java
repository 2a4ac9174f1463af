/*
 * Plain data holder for a server reply listing amounts. A top-level error code and message wrap a
 * DataBean, which carries a user id, two flags and a list of ArrBean entries, each with an id,
 * money, pay amount and discount. Getters and setters only store and return fields: nothing here
 * validates or computes a value. ArrBean also carries a selection flag that starts false.
 */
package com.tortenex.bean;

import java.util.List;

public class MoneyBean {


    /**
     * Null until setData is called; getData returns it as stored.
     */
    private DataBean data;
    private int error;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Nested payload holding uid, the can_share and firstchong flags, and the arr list, which
     * stays null until setArr is called.
     */
    public static class DataBean {
        private boolean can_share;
        private boolean firstchong;
        private int uid;
        private List<ArrBean> arr;

        public List<ArrBean> getArr() {
            return arr;
        }

        public int getUid() {
            return uid;
        }

        public boolean isCan_share() {
            return can_share;
        }

        public boolean isFirstchong() {
            return firstchong;
        }

        public void setArr(List<ArrBean> arr) {
            this.arr = arr;
        }

        public void setCan_share(boolean can_share) {
            this.can_share = can_share;
        }

        public void setFirstchong(boolean firstchong) {
            this.firstchong = firstchong;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public static class ArrBean {
            private float discount;
            private String id;
            private float money;
            private float paymoney;
            /**
             * Only setSelected changes this, and it starts false for every new entry.
             */
            private boolean isSelected = false;

            public float getDiscount() {
                return discount;
            }

            public String getId() {
                return id;
            }

            public float getMoney() {
                return money;
            }

            public float getPaymoney() {
                return paymoney;
            }

            /**
             * Takes an int that is widened to float on assignment, so a 9 is stored as 9.0f;
             * setMoney and setPaymoney do the same.
             */
            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setPaymoney(int paymoney) {
                this.paymoney = paymoney;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
