/*
 * The shape every do-not-disturb value shares: two clock times plus an enabled flag.
 */
package com.app.sdk.core.base.state.dnd;

/**
 * A do-not-disturb period between two times of day; a period that is not enabled means none.
 */
public interface DndPeriod {
    ClockTime getStart();

    ClockTime getEnd();

    boolean isEnabled();
}
