/*
 * An immutable hour and minute pair with a zero-padded text form.
 */
package com.app.sdk.core.base.state.dnd;

/**
 * A time of day, to the minute. Its text form is "hour:minute", the form the server sends.
 */
public final class ClockTime {
    private final int hour;

    private final int minute;

    public ClockTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII. For example, 9 and 5 give "09:05", and the unset -1,
        // -1 gives "-1:-1" because -1 already fills two places. No range is checked.
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }
}
