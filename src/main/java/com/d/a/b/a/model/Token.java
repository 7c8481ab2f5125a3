/*
 * Wraps one immutable string; toString returns that same text, so a Token prints as the response
 * text itself.
 */
package com.d.a.b.a.model;

/**
 * The decoded text of a response, as the transport hands it to the request.
 */
public final class Token {
    private final String value;

    public Token(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
