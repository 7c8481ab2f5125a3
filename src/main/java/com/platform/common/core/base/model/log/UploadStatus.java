/*
 * Maps upload states to the int codes 0 to 5 and back.
 */
package com.platform.common.core.base.model.log;

/**
 * Where the upload of a log stands, as reported to the server ("sts").
 */
public enum UploadStatus {
    UNKNOWN(0),
    UPLOADING(1),
    UPLOAD_FINISHED(2),
    UPLOAD_FAILED(3),
    LOG_NOT_EXIST(4),
    NOT_UPLOADED(5);

    private final int value;

    UploadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * UNKNOWN for a value the app does not know.
     */
    public static UploadStatus from(int value) {
        for (UploadStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Unlike LogType.from, an unknown code gives UNKNOWN rather than null, e.g. from(9); since
        // from(0) also gives UNKNOWN, the two cases cannot be told apart.
        return UNKNOWN;
    }
}
