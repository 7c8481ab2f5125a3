/*
 * Reads a diagnostic command's JSON body on demand through JsonUtil. Nothing is parsed at
 * construction, so each getter reads the body again, and a missing key gives the default passed in
 * or JsonUtil's own. Each group of getters serves one action: the duration for starting to log,
 * the target, UploadLogOptions and upload type for log uploads, and SqlInfo for database uploads.
 */
package com.diagnostics.agent.core.impl.network.api.response.payload.command;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.a.d.UploadTask.UploadType;
import com.d.a.b.a.o.c.b.b.SqlInfo;
import com.platform.common.core.base.model.log.LogType;

/**
 * A diagnostic command of the server, the body of a "CMD" packet: "cmd" the action, "dur" how long
 * to log, "lt" the day and "hash" the tag of a log upload, "ltp" which log, "tp" the upload type,
 * "sql" and "sr" a database upload's query and records.
 */
public final class RemoteCommand {

    private final JsonObject body;

    public RemoteCommand(JsonObject body) {
        this.body = body;
    }

    /**
     * Gives 0 when "cmd" is missing, which ActionType.from maps to UNKNOWN.
     */
    public int getActionType() {
        return JsonUtil.getInt(body, "cmd", 0);
    }

    public long getLoggingOptions() {
        return JsonUtil.getLong(body, "dur");
    }

    public LogType getUploadLogTarget() {
        return LogType.from(JsonUtil.getInt(body, "ltp", 0));
    }

    /**
     * Builds a new UploadLogOptions on every call, holding "lt" and "hash" as they read now.
     */
    public UploadLogOptions getUploadLogOptions() {
        return new UploadLogOptions(JsonUtil.getLong(body, "lt"), JsonUtil.getString(body, "hash"));
    }

    /**
     * Without "tp", the upload counts as UploadType.UPLOAD_LOG.
     */
    public int getUploadType() {
        return JsonUtil.getInt(body, "tp", UploadType.UPLOAD_LOG.getValue());
    }

    public SqlInfo getUploadDatabaseOptions() {
        return new SqlInfo(JsonUtil.getString(body, "sql"), JsonUtil.getString(body, "sr"));
    }

    /**
     * Which day's log (its time) and the server's tag for the upload.
     */
    public static final class UploadLogOptions {
        private final long logTime;
        private final String hash;

        UploadLogOptions(long logTime, String hash) {
            this.logTime = logTime;
            this.hash = hash;
        }

        public long getLogTime() {
            return logTime;
        }

        public String getHash() {
            return hash;
        }
    }
}
