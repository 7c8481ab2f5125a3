/*
 * Supplies one shared, disabled DndPeriod whose start and end both read as ClockTime(-1, -1).
 */
package com.app.sdk.core.base.state.dnd;

public final class DndPeriods {
    /**
     * Used for both the start and the end of NONE, and prints as "-1:-1".
     */
    private static final ClockTime UNSET = new ClockTime(-1, -1);

    /**
     * There is a single instance, so callers can compare against it by identity or check
     * isEnabled.
     */
    private static final DndPeriod NONE = new DndPeriod() {
        @Override
        public ClockTime getStart() {
            return UNSET;
        }

        @Override
        public ClockTime getEnd() {
            return UNSET;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    private DndPeriods() {
    }

    /**
     * No do-not-disturb period; its times read as -1:-1, the hour the no-disturb picker takes for
     * "none stored".
     */
    public static DndPeriod none() {
        return NONE;
    }
}
