package com.tortenex.net.http;

/**
 * Log output for this package, which uses no Android classes.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void log(String message) {
        System.out.println(message);
    }
}
