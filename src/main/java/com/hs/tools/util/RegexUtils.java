/*
 * Validates phone numbers with one precompiled pattern.
 */
package com.hs.tools.util;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isPhoneNumber(String input) {
        // Null is rejected before matching. Eleven digits beginning 12 fail, as does anything with
        // a space or a plus sign.
        return input != null && PHONE_NUMBER.matcher(input).matches();
    }
}
