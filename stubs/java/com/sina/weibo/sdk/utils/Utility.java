// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk): an outside share service, not rebuilt here;
// a plain stand-in written from this project's call sites. Helper for unique share ids.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    /** A fresh random id (a UUID's text). */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
