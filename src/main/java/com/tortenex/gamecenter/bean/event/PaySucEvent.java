package com.tortenex.gamecenter.bean.event;

/**
 * Result of a payment: code 1 paid, 0 cancelled, -1 failed (msg says why).
 */
public class PaySucEvent {
    private final int code;
    private final String msg;

    public PaySucEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
