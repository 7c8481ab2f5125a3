/*
 * A checked exception for JSON parsing and shape failures, built from a message or from the
 * underlying cause.
 */
package com.d.a.b.a.m.a;

/**
 * JSON text or a JSON value that does not have the expected form.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
