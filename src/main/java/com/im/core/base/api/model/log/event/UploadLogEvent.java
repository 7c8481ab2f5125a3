/*
 * An upload event whose command is always UPLOAD_LOG. Its three values are stored unchecked, nulls
 * included, and never change.
 */
package com.im.core.base.api.model.log.event;

import com.platform.common.core.base.model.log.LogType;

/**
 * Upload a log: the day's log of the given kind that holds logTime, tagged with the server's hash.
 * The getters keep the names the listener reads: getStartTime is the log time, getEndTime the
 * hash, getUploadId the kind.
 */
public class UploadLogEvent extends LogUploadEvent {

    private final long logTime;
    private final String hash;
    private final LogType logType;

    /**
     * The arguments go in the order time, hash, kind; UploadLogAction passes the options' time and
     * hash, then its own target.
     */
    public UploadLogEvent(long logTime, String hash, LogType logType) {
        super(ActionType.UPLOAD_LOG);
        this.logTime = logTime;
        this.hash = hash;
        this.logType = logType;
    }

    public long getStartTime() {
        return logTime;
    }

    public String getEndTime() {
        return hash;
    }

    public LogType getUploadId() {
        return logType;
    }
}
