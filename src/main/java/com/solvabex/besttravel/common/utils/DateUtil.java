package com.solvabex.besttravel.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates of orders and coupons: the server sends epoch seconds as strings. */
public class DateUtil {

    /** "yyyy-MM-dd" of the seconds; "" when the text is not a number. */
    public static String formatDate(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" of the seconds; "" when the text is not a number. */
    public static String formatDateTime(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * Calendar days from start to end as a booking counts them: nights = the nights between the two dates
     * (12th to 14th = 2); otherwise days, both ends included (12th to 14th = 3). 0 when a time is not a number.
     */
    public static int getDaysBetween(String end, String start, boolean nights) {
        Long e = seconds(end), s = seconds(start);
        if (e == null || s == null) {
            return 0;
        }
        long days = (dayStart(e) - dayStart(s) + 12L * 3600 * 1000) / (24L * 3600 * 1000);
        return (int) (nights ? days : days + 1);
    }

    private static String format(String seconds, String pattern) {
        Long s = seconds(seconds);
        return s == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(s * 1000));
    }

    private static Long seconds(String text) {
        try {
            return Long.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Millis of local midnight of the day holding the seconds (the +12h rounding above absorbs DST shifts). */
    private static long dayStart(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
