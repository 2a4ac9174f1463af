package com.tortenex.gamecenter.util;

import java.util.regex.Pattern;

/**
 * Account rules checked before registering or renaming an account.
 */
public class InputValidator {

    /** A letter, then 5 to 15 letters, digits or underscores: 6 to 16 characters in all. */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{5,15}");

    private InputValidator() {
    }

    /**
     * True for 6 to 16 letters, digits or underscores starting with a letter ("新账号需字母开头长度为6到16位").
     */
    public static boolean isValidUsername(String username) {
        return USERNAME.matcher(username).matches();
    }

    /**
     * True for 8 to 12 characters ("密码长度需8到12位").
     */
    public static boolean isValidPassword(String password) {
        return password.length() >= 8 && password.length() <= 12;
    }
}
