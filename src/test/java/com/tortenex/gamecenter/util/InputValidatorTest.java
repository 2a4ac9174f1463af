/*
 * Pins the bounds of InputValidator. A username must start with a letter, has 6 to 16 characters
 * that may include digits and underscores, and may not contain spaces. A password has 8 to 12
 * characters.
 */
package com.tortenex.gamecenter.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void usernamesStartWithALetterAndPasswordsHaveEightToTwelveCharacters() {
        // Both boundaries are hit. "abc123" has 6 characters and passes, "abc12" has 5 and fails.
        // "a_23456789012345" has 16 and passes, "a2345678901234567" has 17 and fails.
        assertTrue(InputValidator.isValidUsername("abc123"));
        assertTrue(InputValidator.isValidUsername("a_23456789012345"));
        assertFalse(InputValidator.isValidUsername("1abcdef"));
        assertFalse(InputValidator.isValidUsername("abc12"));
        assertFalse(InputValidator.isValidUsername("a2345678901234567"));
        assertFalse(InputValidator.isValidUsername("abc 123"));

        // For passwords, 8 and 12 characters pass, while 7 and 13 fail.
        assertTrue(InputValidator.isValidPassword("12345678"));
        assertTrue(InputValidator.isValidPassword("123456789012"));
        assertFalse(InputValidator.isValidPassword("1234567"));
        assertFalse(InputValidator.isValidPassword("1234567890123"));
    }
}
