/*
 * A mutable bean holding one stack trace or log text; the field is null until it is set.
 */
package com.d.a.b.a.model;

/**
 * A stored error: the stack trace (or log text) it was made from.
 */
public class ErrorReport {
    private String stackTrace;

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
