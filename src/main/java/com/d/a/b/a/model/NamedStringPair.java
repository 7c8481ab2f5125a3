/*
 * A StringPair whose two parts read as a field name and its value.
 */
package com.d.a.b.a.model;

/**
 * A form field: its name and its value.
 */
public class NamedStringPair extends StringPair {
    public NamedStringPair(String name, String value) {
        super(name, value);
    }
}
