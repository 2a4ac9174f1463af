package com.tortenex;

/**
 * Outcome of a recharge order submitted through PayOrderApi.
 */
public interface PayCallback {

    /**
     * The user paid.
     */
    void onSuccess();

    /**
     * The payment failed; msg says why.
     */
    void onFailure(String msg);

    /**
     * The user cancelled the payment.
     */
    void onCancel();
}
