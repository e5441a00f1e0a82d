/*
 * Parses and formats dates through one shared SimpleDateFormat. Each method re-points it to its
 * own pattern before use, so the pattern left by the previous call has no effect.
 */
package com.pelnetor.car.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    private static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static SimpleDateFormat sFormat = new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault());

    public static Date parseDatetime(String datetime) throws ParseException {
        sFormat.applyPattern(DATETIME_PATTERN);
        return sFormat.parse(datetime);
    }

    /**
     * Drops the time part: a yyyy-MM-dd HH:mm:ss string comes back as yyyy-MM-dd. Input that does
     * not match throws ParseException.
     */
    public static String datetime2Time(String datetime) throws ParseException {
        Date date = parseDatetime(datetime);
        // The same formatter is switched from the full pattern to the date-only pattern after
        // parsing, so "2020-01-02 03:04:05" becomes "2020-01-02".
        sFormat.applyPattern(DATE_PATTERN);
        return sFormat.format(date);
    }

    /**
     * Accepts any SimpleDateFormat pattern; an invalid pattern makes applyPattern throw
     * IllegalArgumentException.
     */
    public static String formatDate(Date date, String pattern) {
        sFormat.applyPattern(pattern);
        return sFormat.format(date);
    }

    public static Date parseDate(String date, String pattern) throws ParseException {
        sFormat.applyPattern(pattern);
        return sFormat.parse(date);
    }
}
