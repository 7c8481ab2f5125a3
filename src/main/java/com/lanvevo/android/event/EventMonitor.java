package com.lanvevo.android.event;

/**
 * The event monitor component SdkInitializer registers when none is; it records nothing.
 */
public class EventMonitor {
}
