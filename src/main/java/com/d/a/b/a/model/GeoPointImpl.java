/*
 * A mutable GeoPoint: the with methods change this point and return it, so no new point is made.
 */
package com.d.a.b.a.model;

public final class GeoPointImpl implements GeoPoint {
    private double latitude;
    private double longitude;

    public GeoPointImpl(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean isValid() {
        // Example: (0, 0) fails, (0, 10) passes, and (91, 10) fails on range; NaN fails every
        // comparison and is never valid.
        return latitude >= -90d && latitude <= 90d && longitude >= -180d && longitude <= 180d
                && (latitude != 0d || longitude != 0d);
    }

    @Override
    public GeoPoint withLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    @Override
    public GeoPoint withLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }
}
