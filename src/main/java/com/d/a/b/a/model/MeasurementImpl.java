/*
 * An immutable Measurement that keeps the country code and national number passed to its
 * constructor, with no checks on either.
 */
package com.d.a.b.a.model;

public final class MeasurementImpl implements Measurement {
    private final int countryCode;

    private final long mid;

    public MeasurementImpl(int countryCode, long mid) {
        this.countryCode = countryCode;
        this.mid = mid;
    }

    @Override
    public int getCountryCode() {
        return countryCode;
    }

    @Override
    public long getMid() {
        return mid;
    }
}
