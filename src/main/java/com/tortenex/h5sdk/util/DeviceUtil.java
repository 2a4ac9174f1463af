/*
 * Checks the screen size class.
 */
package com.tortenex.h5sdk.util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtil {

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits: large (3) and extra-large (4) pass, normal (2) and small (1)
        // do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
