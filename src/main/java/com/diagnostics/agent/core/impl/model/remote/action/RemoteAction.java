/*
 * Marks the objects a server diagnostic command turns into and numbers their kinds, with
 * ActionType mapping the command's wire code to a constant.
 */
package com.diagnostics.agent.core.impl.model.remote.action;

/**
 * What the app does for a diagnostic command of the server (the "CMD" packet); the actions are the
 * events the session listeners take (LogUploadEvent and its kinds).
 */
public interface RemoteAction {

    enum ActionType {
        START_LOGGING(1),
        STOP_LOGGING(2),
        UPLOAD_LOG(3),
        UPLOAD_DATABASE(4),
        /** A code that names no action. */
        UNKNOWN(0);

        private final int value;

        ActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * A linear search over the constants: 3 gives UPLOAD_LOG, 0 matches UNKNOWN itself, and a
         * code with no constant, such as 7, also gives UNKNOWN.
         */
        public static ActionType from(int value) {
            for (ActionType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
