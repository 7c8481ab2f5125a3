/*
 * Turns counts into badge text, with a cap of 99 or 999.
 */
package im.pgy.utils;

/**
 * Counts for badges: past the cap the badge shows the cap with a plus.
 */
public class BadgeFormatter {

    public static String formatBadgeUpTo99(long count) {
        return formatUpTo(count, 99);
    }

    public static String formatBadgeUpTo999(long count) {
        return formatUpTo(count, 999);
    }

    public static String formatLargeCount999(int count) {
        return formatBadgeUpTo999(count);
    }

    private static String formatUpTo(long count, int cap) {
        // With cap 99, a count of 100 gives "99+" and 99 gives "99"; negative counts are printed
        // as they are.
        return count > cap ? cap + "+" : String.valueOf(count);
    }
}
