/*
 * Account kinds with integer codes; from returns the matching kind, and UNKNOWN, whose own code is
 * 0, for anything else, such as 5.
 */
package com.example.app.core.model.type;

public enum UserType {
    UNKNOWN(0),
    GUEST(1),
    REGISTERED(2);
    private final int value;

    UserType(int value) {
        this.value = value;
    }

    public static UserType from(int value) {
        for (UserType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
