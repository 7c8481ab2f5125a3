/*
 * Builds the time labels shown under replies and posts. formatReplyTime measures how much time has
 * passed. Short spans become relative text from string resources, and anything a day or older, or
 * in the future, falls to formatTime, which picks a calendar-based pattern. format does the actual
 * rendering.
 */
package im.pgy.utils;

import android.content.res.Resources;

import im.pgy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: how long ago something was said, or the date for older times.
 */
public class DateUtils {
    private static final long MINUTE = 60000L;
    private static final long HOUR = 3600000L;
    private static final long DAY = 86400000L;

    /**
     * Under a minute "just now", under an hour whole minutes, under a day whole hours (e.g. 150000
     * ms gives 2 minutes); older or future times as formatTime gives them.
     */
    public static String formatReplyTime(Resources res, long timeInMillis) {
        long passed = System.currentTimeMillis() - timeInMillis;
        // Clock skew that puts the time in the future also lands here. For example, at 10:00, a
        // time at 09:00 yesterday (25 hours ago) is sent on, while 11:00 yesterday (23 hours ago)
        // shows as 23 hours.
        if (passed < 0 || passed >= DAY) {
            return formatTime(res, timeInMillis);
        } else if (passed < MINUTE) {
            return res.getString(R.string.time_passed_less_than_a_minute);
        } else if (passed < HOUR) {
            return res.getString(R.string.time_passed_less_than_an_hour_format, passed / MINUTE);
        } else {
            // Integer division rounds down, so 7,199,999 ms shows as 1 hour.
            return res.getString(R.string.time_passed_less_than_a_day_format, passed / HOUR);
        }
    }

    public static String formatPostTime(Resources res, long timeInMillis) {
        return formatReplyTime(res, timeInMillis);
    }

    /**
     * Yesterday as "yesterday HH:mm", other days of this year without the year, earlier years (and
     * the future) in full.
     */
    public static String formatTime(Resources res, long timeInMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Compares against yesterday's calendar day, not against 24 hours. Comparing the year with
        // yesterday's year keeps this right on January 1, when yesterday falls in the previous
        // year.
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return res.getString(R.string.time_yesterday_format, format(timeInMillis, "HH:mm"));
        }
        // The first check sends future times this year to the full pattern, not the shorter one.
        if (timeInMillis <= now.getTimeInMillis() && time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format(timeInMillis, res.getString(R.string.time_this_year_format));
        }
        return format(timeInMillis, res.getString(R.string.time_passed_time_other_format));
    }

    /**
     * A null pattern gives date and time to the second.
     */
    public static String format(long timeInMillis, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is ever shared
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault());
        return formatter.format(new Date(timeInMillis));
    }
}
