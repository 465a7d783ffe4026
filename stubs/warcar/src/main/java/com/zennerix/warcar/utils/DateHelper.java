/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting in the default time zone.
 */
public final class DateHelper {

    private static final String DATE_PATTERN = "yyyyMMdd";

    private DateHelper() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Formats now.
     */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * @throws IllegalArgumentException when the text does not match the pattern
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("can't parse date '" + text + "' as " + pattern, e);
        }
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String getDate() {
        return format(DATE_PATTERN);
    }
}
