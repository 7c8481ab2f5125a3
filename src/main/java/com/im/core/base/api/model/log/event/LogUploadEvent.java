package com.im.core.base.api.model.log.event;

/**
 * A diagnostic command of the server (the "CMD" packet). START_LOGGING comes as a StartLogEvent,
 * UPLOAD_LOG as an UploadLogEvent.
 */
public class LogUploadEvent {

    public enum Command {
        START_LOGGING(1),
        STOP_LOGGING(2),
        UPLOAD_LOG(3),
        UPLOAD_DATABASE(4);

        private final int value;

        Command(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Null for a code that names no command.
         */
        public static Command from(int value) {
            for (Command command : values()) {
                if (command.value == value) {
                    return command;
                }
            }
            return null;
        }
    }

    private final Command command;

    public LogUploadEvent(Command command) {
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }
}
