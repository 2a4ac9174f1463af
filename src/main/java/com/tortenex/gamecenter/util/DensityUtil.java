package com.tortenex.gamecenter.util;

import android.content.Context;

/**
 * Converts dp and sp to pixels with the display metrics of the given context, rounded to the
 * nearest pixel. At a density of 3, for example, 1 dp becomes 3 px.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
