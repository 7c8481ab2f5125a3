/*
 * A latitude and longitude pair, with a validity check and methods that give a point with one
 * coordinate changed.
 */
package com.d.a.b.a.model;

public interface GeoPoint {
    double getLatitude();

    double getLongitude();

    /**
     * Both coordinates in range and not the 0,0 that an unknown position reads as.
     */
    boolean isValid();

    GeoPoint withLatitude(double latitude);

    GeoPoint withLongitude(double longitude);
}
