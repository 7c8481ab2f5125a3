/*
 * Declares the two parts of a phone number that the server expects.
 */
package com.d.a.b.a.model;

/**
 * A phone number as the server takes it: the country calling code and the national number (mid).
 */
public interface Measurement {
    int getCountryCode();

    long getMid();
}
