/*
 * A static on-off flag, volatile so a change on one thread is seen at once by readers on others.
 */
package com.d.a.b.a.model;

/**
 * A process-wide switch, off at start.
 */
public final class DebugFlag {
    private static volatile boolean enabled;

    private DebugFlag() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
