/*
 * Card-number digit routines that scan from the rightmost character and throw
 * NumberFormatException on a non-digit. One derives check digits through a fixed weight table; the
 * other applies the Luhn test.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;

public final class CheckDigitUtils {

    /**
     * Computes checkLen digits from the trailing digits of the card number using a fixed weight table.
     */
    public static String formatCardNumber(String cardNumber, int checkLen) {
        int weight[] = { 4, 2, 9, 8, 6, 7, 1, 5, 0, 3 };
        String checkNumber = "";
        int prev = 0;
        int cardNumberLen = cardNumber.length();
        int strPos = cardNumberLen;
        // Example, "12345" with checkLen 2: digit 5 weighs 7, (107-5-0)%10 is 2 and prev becomes
        // 2; digit 4 weighs 6, (106-4-2)%10 is 0; the result is "02". The added 100 keeps the
        // difference non-negative before % for positions up to 91, and only the first digit
        // computed sets prev.
        while (strPos > cardNumberLen - checkLen) {
            int val = weight[Integer
                    .parseInt(Character.toString(cardNumber.charAt(strPos - 1)))];

            val += 100;

            int next = val - strPos - prev;
            next %= 10;
            int z = next;

            if (StringUtils.isBlank(checkNumber)) {
                prev = z;
            }
            checkNumber = z + checkNumber;
            strPos--;
        }

        return checkNumber;
    }

    /**
     * Checks the number against the Luhn checksum.
     */
    public static boolean isValidCheckDigit(String cardNumber) {
        int sum = 0;
        boolean alternate = false;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int n = Integer
                    .parseInt(Character.toString(cardNumber.charAt(i)));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // For doubled values 10 to 18 this equals n minus 9. For example, "18" gives 8
                    // plus 2, a sum of 10, so it is valid.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            Log.e("__________________>>>>>>>>>>>>>>>>>>",
                    String.valueOf(sum));
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

}
