/*
 * Lazily created singleton task kind named upload. getInstance always returns the same object,
 * which Holder builds on the first call.
 */
package com.app.feature.card.task.kind;

import com.app.core.framework.common.task.kind.TaskKind;

public final class UploadTaskKind extends TaskKind {

    private UploadTaskKind() {
    }

    public static UploadTaskKind getInstance() {
        return Holder.instance;
    }

    @Override
    protected String getTaskName() {
        return "upload";
    }

    private static class Holder {
        private static final UploadTaskKind instance = new UploadTaskKind();
    }
}
