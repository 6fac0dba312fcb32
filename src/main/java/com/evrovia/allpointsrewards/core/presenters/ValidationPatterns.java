package com.evrovia.allpointsrewards.core.presenters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to encapsulate the string pattern of
 * REGEX for field validation. <p>
 * <p>
 * <ul>
 * <li>allowedChars</li>
 * <li>name</li>
 * <li>alphanumeric</li>
 * <li>gridSize</li>
 * <li>decimal</li>
 * <li>phone</li>
 *
 * </ul>
 * </p>
 */
public final class ValidationPatterns {

    /**
     * allowedCharsPattern
     */
    public static final Pattern allowedCharsPattern = Pattern.compile("[A-Za-z0-9!@#$%^&*()_+-={}\\\\:\";'?,.'\\s^$]+");

    /**
     * matches() needs the whole string to be made of the allowed characters. A null argument
     * throws.
     */
    public static boolean isAllowedText(String addText) {
        Matcher matcherForAllowedText = allowedCharsPattern.matcher(addText);
        return matcherForAllowedText.matches();
    }

    /**
     * Accepts up to four name words, with single hyphens or apostrophes inside words, and one- or
     * two-letter initials followed by optional dots and spaces.
     */
    public static final Pattern namePattern =
            Pattern.compile("^(([a-zA-Z]{1,}[-']{0,1}[a-zA-Z]{1,}[-']{0,1}[a-zA-Z]{1,}[.]{0,1}[ ]{0,}){1,4}|([a-zA-Z]{1,}[-']{0,1}[a-zA-Z]{1,}[.]{0,1}[ ]{0,}){1,4}|[a-zA-Z]{1,2}[.]{0,}[ ]{0,}){1,}$");

    /**
     * Characters accepted by rateInputStrength.
     */
    public static final Pattern alphanumericPattern =
            Pattern.compile("[A-Za-z0-9!@#$&*()_-]+");

    /**
     * Example: "C10x20" matches. Both numbers may be empty, so "cx" also matches.
     */
    public static final Pattern gridSizePattern = Pattern.compile("^([c|C])[0-9]*[x|X][0-9]*");
   
    /**
     * One or two digits, optionally followed by a dot and one or two decimals. "5", "12.5" and
     * "12.50" match; "123" and "5." do not.
     */
    public static final Pattern decimalPattern=
        Pattern.compile("^([0-9]{1,2}+(?:\\.\\d{1,2})?)");
    

    /**
     * With matches(), exactly ten digits are needed. "5551234567" passes; separators or a leading
     * "+" fail.
     */
    public static final Pattern phonePattern = Pattern.compile("^[0-9]{10}");


    /**
     * rate input string: 1 when blank, 2 when shorter than 4 or longer than 128,
     * 5 when it has characters outside alphanumericPattern, else 3
     */
    public static int rateInputStrength(final String inputString) {
        // Checked in order, so a blank string rates 1 before any length check. Lengths 4 to 128
        // inclusive pass on to the character check. Examples: "abc" gives 2, "abc%" gives 5,
        // "abcd" gives 3.
        if (StringUtils.isBlank(inputString)) {
            return 1;
        } else if ((inputString.length() < 4) || (inputString.length() > 128)) {
            return 2;
        } else if (!alphanumericPattern.matcher(inputString).matches()) {
            return 5;
        }
        return 3;
    }

    /**
     * @param number is used to check whether the number is valid or not on the
     *               basis of its grid size
     * @return true if the number matches the grid size pattern
     */
    public static boolean isGridSizeValid(String number) {
        Matcher matchGridSize = gridSizePattern.matcher(number);
        return matchGridSize.matches();
    }

    /**
     * @param phoneNo parameter is used to check whether the number is
     *                valid or not on the basis of its phoneNo
     * @return true if the number has ten digits
     */
    public static boolean isTenDigitNumber(String phoneNo) {
        Matcher phoneNoMatcher = phonePattern.matcher(phoneNo);
        return phoneNoMatcher.matches();
    }
    
    /**
     * @param number parameter is used to check whether the number is
     *                valid or not on the basis of its decimal
     * @return true if the number matches the decimal pattern
     */
    public static boolean isDecimalValid(String number) { 
        Matcher decimalMatcher = decimalPattern.matcher(number);
        return decimalMatcher.matches();
    }
}
