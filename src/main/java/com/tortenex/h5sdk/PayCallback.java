package com.tortenex.h5sdk;

/**
 * Result of a payment of the H5 SDK (H5SdkManager.pay, CoinPay, UnionPay).
 */
public interface PayCallback {

    void onSuccess();

    /**
     * The payment was not made; msg says why, for the user.
     */
    void onFailure(String msg);
}
