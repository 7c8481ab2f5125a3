/*
 * An immutable carrier of a log upload order, holding the same data as UploadLogEvent field for
 * field, but standing alone with no command type.
 */
package com.im.core.base.api.logging.command;

import com.platform.common.core.base.model.log.LogType;

/**
 * The order to upload a log: its time, the server's hash and its kind, under the getter names the
 * listener reads (getStartTime, getEndTime, getUploadId).
 */
public final class CacheUploadEvent {

    private final long logTime;
    private final String hash;
    private final LogType logType;

    public CacheUploadEvent(long logTime, String hash, LogType logType) {
        this.logTime = logTime;
        this.hash = hash;
        this.logType = logType;
    }

    public long getStartTime() {
        return logTime;
    }

    /**
     * Returns the hash, not a time.
     */
    public String getEndTime() {
        return hash;
    }

    public LogType getUploadId() {
        return logType;
    }
}
