package com.tortenex.bean;

/**
 * Reply of t194sdk/CoinBuyCouponPay. error is a string here: "1" means paid, otherwise msg says
 * why.
 */
public class CoinPayBean {
    private String error;
    private String msg;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
