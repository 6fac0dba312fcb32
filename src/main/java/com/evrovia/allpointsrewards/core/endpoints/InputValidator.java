/*
 * Stateless checks that return true or false. Both reject null before matching, so callers need no
 * separate null check, and each pattern must cover the whole string.
 */
package com.evrovia.allpointsrewards.core.endpoints;

import android.util.Patterns;

import com.evrovia.allpointsrewards.core.presenters.ValidationPatterns;

/**
 * Checks of the e-mail address and names typed on the log-in, join, profile and payment screens.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * True for a well-formed e-mail address; null is not valid.
     */
    public static boolean isValidEmail(String email) {
        // Patterns.EMAIL_ADDRESS is Android's built-in pattern, and matches() requires the full
        // string to fit, so leading or trailing spaces make the check fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the name matches ValidationPatterns.namePattern (letters, with hyphens, apostrophes,
     * initials and dots); null is not valid.
     */
    public static boolean isValidName(String name) {
        return name != null && ValidationPatterns.namePattern.matcher(name).matches();
    }
}
