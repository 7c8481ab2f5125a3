/*
 * A DndPeriod with fixed start and end times that always reports itself as enabled.
 */
package com.app.sdk.core.base.state.dnd;

/**
 * The same period every day, from start to end (past midnight when end is earlier).
 */
public final class DailyDndPeriod implements DndPeriod {
    private final ClockTime start;

    private final ClockTime end;

    /**
     * Neither time is checked for null or for order, so an end earlier than the start is stored as
     * is.
     */
    public DailyDndPeriod(ClockTime start, ClockTime end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public ClockTime getStart() {
        return start;
    }

    @Override
    public ClockTime getEnd() {
        return end;
    }

    /**
     * Always true, unlike DndPeriods.none(), so every instance of this class counts as a period.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
