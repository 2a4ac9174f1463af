package com.tortenex;

/**
 * Outcome of a payment through PayApi (Alipay, WeChat Pay, UnionPay channel, coin pay).
 */
public interface PayCallback2 {

    /**
     * The payment went through.
     */
    void onSuccess();

    /**
     * The payment failed; message says why.
     */
    void onFailure(String message);

    /**
     * The channel's server did not take the order: result is its reply (for example "moneyerror"),
     * or the connection error.
     */
    void onResult(String result);
}
