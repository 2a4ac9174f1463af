package com.tortenex.gamecenter.util;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
