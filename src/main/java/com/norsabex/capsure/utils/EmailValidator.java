/*
 * Loose address check: non-whitespace text, an @, more text, a dot and more text, with no
 * whitespace anywhere.
 */
package com.norsabex.capsure.utils;

import java.util.regex.Pattern;

public class EmailValidator {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^\\S+@\\S+\\.\\S+$");

    public static boolean isValidEmail(String email) {
        if(email.isEmpty()) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }
}
