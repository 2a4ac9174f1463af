package com.tortenex.gamecenter.bean;

/**
 * Reply of mgc/exvoucher (coupon code exchange).
 */
public class ExVoucherBean {
    /**
     * True when the code was exchanged. A successful reply can still carry false.
     */
    private boolean exchange;

    public boolean isExchange() {
        return exchange;
    }
}
