/*
 * Immutable longitude/latitude pair built from two doubles, from an AMap LatLonPoint, or from a
 * "longitude,latitude" string. The string form puts longitude first, but the double constructor
 * takes latitude first.
 */
package com.calletia.Bt.bean;

import com.amap.api.services.core.LatLonPoint;

public class LatLngEntity {
    private final double longitude;
    private final double latitude;

    /**
     * For example, "116.4,39.9" gives longitude 116.4 and latitude 39.9. Input without a comma
     * throws ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public LatLngEntity(String latLngs) {
        this.longitude = Double.parseDouble(latLngs.split(",")[0]);
        this.latitude = Double.parseDouble(latLngs.split(",")[1]);
    }

    public LatLngEntity(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public LatLngEntity(LatLonPoint latLonPoint) {
        this.longitude = latLonPoint.getLongitude();
        this.latitude = latLonPoint.getLatitude();
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
