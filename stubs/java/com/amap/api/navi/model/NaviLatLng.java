/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model): a navigation point in degrees
 * (0,0 when made with no arguments).
 */
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng() {
        this(0, 0);
    }

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
