/*
 * A database-upload action: the command is fixed to UPLOAD_DATABASE, and the given SqlInfo is kept
 * as passed, null included.
 */
package com.diagnostics.agent.core.impl.model.remote.action;

import com.d.a.b.a.o.c.b.b.SqlInfo;
import com.im.core.base.api.model.log.event.LogUploadEvent;

/**
 * Upload what the server's query finds in the local cache database.
 */
public final class UploadDatabaseAction extends LogUploadEvent {

    private final SqlInfo sqlInfo;

    public UploadDatabaseAction(SqlInfo sqlInfo) {
        super(ActionType.UPLOAD_DATABASE);
        this.sqlInfo = sqlInfo;
    }
}
