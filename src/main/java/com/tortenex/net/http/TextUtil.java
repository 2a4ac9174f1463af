package com.tortenex.net.http;

/**
 * Text checks for this package, which uses no Android classes.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * Returns true when the text is null or has no characters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
