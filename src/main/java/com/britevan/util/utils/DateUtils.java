package com.britevan.util.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A moment in milliseconds, read in the device's time zone.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private final long millis;

    public DateUtils(long millis) {
        this.millis = millis;
    }

    /**
     * The local calendar day, counted from 1970-01-01.
     */
    public long getDay() {
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY_MILLIS);
    }

    public static boolean isSameDay(long day, long otherDay) {
        return day == otherDay;
    }

    public String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The chat's time header: "HH:mm" today, "昨天 HH:mm" yesterday, else the full date.
     */
    public static String formatChatTime(DateUtils date) {
        long daysAgo = new DateUtils(System.currentTimeMillis()).getDay() - date.getDay();
        if (daysAgo == 0) {
            return date.format("HH:mm");
        } else if (daysAgo == 1) {
            return "昨天 " + date.format("HH:mm");
        }
        return date.format("yyyy-MM-dd HH:mm");
    }
}
