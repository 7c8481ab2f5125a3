/*
 * A Command subclass holding an enum of auth actions, each with a fixed integer code returned by
 * getValue, independent of declaration order.
 */
package com.d.b.a.l.a.b.a.b;

import com.d.a.b.a.o.c.a.Command;

public final class AuthCommands extends Command {

    public enum AuthAction {
        REGISTER(1), LOGIN(2);

        private final int code;

        AuthAction(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}
