package com.evrovia.allpointsrewards.core.presenters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * This Class is useful to encapsulate methods of date
 */

public final class DateUtils {
    /**
     * @param inputFormatPattern  parameter is used to refer to input format pattern
     * @param outputFormatPattern parameter is used to output format pattern in which the input
     *                            pattern will be converted
     * @param date                parameter is used the date string to convert
     */
    public static String reformatDate(String inputFormatPattern, String outputFormatPattern,
                                      String date) {
        // When the input can't be parsed, the original string is returned unchanged, so callers
        // may get it back in the input pattern.
        String formattedDate = date;
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormatPattern, Locale.getDefault());
        try {
            Date parsedDate = inputDateFormat.parse(date);
            // The same formatter is reused by switching its pattern, which keeps the default
            // locale for both parsing and formatting.
            inputDateFormat.applyPattern(outputFormatPattern);
            formattedDate = inputDateFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * @param dateFormatPattern is used to refer the format pattern of the date string
     * @param dateString        is used to check whether the string is valid or not
     * @return Date parsing String to java.util.Date
     */
    public static Date parseDate(String dateFormatPattern, String dateString) {
        // Returns null for a null string, for one that fails the check below, or for one that
        // doesn't parse, so callers must handle null.
        Date date = null;
        if ((dateString != null) && (StringUtils.isNotEmpty(dateString))) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
            try {
                date = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Get current date from calendar instance.
     * @return Date
     */
    public static Date currentDate() {
        // Same instant as new Date(); the locale does not change the returned time.
        return Calendar.getInstance(Locale.getDefault()).getTime();
    }
}
