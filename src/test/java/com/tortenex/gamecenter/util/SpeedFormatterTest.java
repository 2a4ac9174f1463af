/*
 * Pins SpeedFormatter.isPhoneNumber. "13800000001" passes. The check fails for a "12" prefix, for
 * 10 or 12 digits, and for a letter in the last place.
 */
package com.tortenex.gamecenter.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpeedFormatterTest {

    @Test
    public void phoneNumbersAreElevenDigitMobileNumbers() {
        assertTrue(SpeedFormatter.isPhoneNumber("13800000001"));
        // This string differs from the passing one only in its second digit, so the check looks at
        // the prefix and not just the length and the digits.
        assertFalse(SpeedFormatter.isPhoneNumber("12800000001"));
        assertFalse(SpeedFormatter.isPhoneNumber("1380000000"));
        assertFalse(SpeedFormatter.isPhoneNumber("138000000012"));
        assertFalse(SpeedFormatter.isPhoneNumber("1380000000a"));
    }
}
