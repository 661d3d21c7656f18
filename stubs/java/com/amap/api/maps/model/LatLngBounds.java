/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model): a rectangle given by its south-west
 * and north-east corners. A zero-size rectangle (the same point twice) is allowed.
 */
package com.amap.api.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}
