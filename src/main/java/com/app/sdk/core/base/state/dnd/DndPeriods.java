package com.app.sdk.core.base.state.dnd;

public final class DndPeriods {
    private static final ClockTime MIDNIGHT = new ClockTime(0, 0);

    private static final DndPeriod NONE = new DndPeriod() {
        @Override
        public ClockTime getStart() {
            return MIDNIGHT;
        }

        @Override
        public ClockTime getEnd() {
            return MIDNIGHT;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    };

    private DndPeriods() {
    }

    /**
     * No do-not-disturb period; its times read as midnight.
     */
    public static DndPeriod none() {
        return NONE;
    }
}
