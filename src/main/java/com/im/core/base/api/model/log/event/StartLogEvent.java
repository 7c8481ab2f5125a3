/*
 * A start-logging event whose command is always START_LOGGING; the duration is stored as given,
 * negatives included.
 */
package com.im.core.base.api.model.log.event;

/**
 * Start logging for duration milliseconds; 0 means until told to stop.
 */
public class StartLogEvent extends LogUploadEvent {

    private final long duration;

    public StartLogEvent(long duration) {
        super(ActionType.START_LOGGING);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
