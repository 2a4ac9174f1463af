package com.tortenex.bean;

/**
 * Reply of mgc/purchase: error 1 means success and data holds the UnionPay order, otherwise msg
 * says why.
 */
public class UnionInfoBean {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The UnionPay order: our order id and UnionPay's transaction number (tn).
     */
    public static class DataBean {
        private String orderId;
        private String tn;

        public String getOrderId() {
            return orderId;
        }

        public String getTn() {
            return tn;
        }
    }
}
