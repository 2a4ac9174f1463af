package com.tortenex.gamecenter.util;

import android.content.Context;
import android.text.format.Formatter;

import java.util.regex.Pattern;

/**
 * Download speed labels, and the phone number check of the login and bind screens.
 */
public class SpeedFormatter {

    /** Mainland mobile numbers: 11 digits, "1" then 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private SpeedFormatter() {
    }

    /**
     * A label such as "1.2 MB/s", in the units and locale of the context.
     */
    public static String formatSpeed(Context context, int bytesPerSecond) {
        return Formatter.formatFileSize(context, bytesPerSecond) + "/s";
    }

    public static boolean isPhoneNumber(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
