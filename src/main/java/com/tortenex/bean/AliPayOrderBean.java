package com.tortenex.bean;

/**
 * Reply of v19mgc/alipaysign: error 0 means success and data holds the signed order, otherwise
 * message says why.
 */
public class AliPayOrderBean {
    private int error;
    private String message;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The signed Alipay order.
     */
    public static class DataBean {
        private String outTradeNo;
        /**
         * URL-encoded order string, signed, as passed to the Alipay SDK after decoding.
         */
        private String sign;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getSign() {
            return sign;
        }
    }
}
