package com.tortenex.gamecenter.util;

import android.content.Context;

/**
 * Same operation as {@link ClipboardUtil#copyToClipboard(String, Context)}, under the name the
 * gift page uses.
 */
public class ClipboardUtil2 {

    private ClipboardUtil2() {
    }

    public static void copy(String text, Context context) {
        ClipboardUtil.copyToClipboard(text, context);
    }
}
