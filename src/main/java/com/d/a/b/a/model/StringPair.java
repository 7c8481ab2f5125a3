/*
 * Holds two immutable strings, first and second, fixed at construction; instances carry values
 * into a fetch and have no behaviour beyond the two getters.
 */
package com.d.a.b.a.model;

/**
 * A pair of strings handed to a fetch. Of these only a NamedStringPair becomes a form field.
 */
public class StringPair {
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
