package com.tortenex.gamecenter.bean;

/**
 * Reply of v19mgc/v19_sharediscount.
 */
public class NewDiscountBean {
    /**
     * Discount offered for sharing, shown as sent.
     */
    private String sharediscount;

    public String getSharediscount() {
        return sharediscount;
    }
}
