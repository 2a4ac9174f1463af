package com.tortenex;

/**
 * Constants of the pay library.
 */
public final class Constants {

    /**
     * Log tag of the pay library.
     */
    public static final String TAG = "TortenexPay";

    private Constants() {
    }
}
