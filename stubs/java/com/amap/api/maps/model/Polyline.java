/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model): a polyline added to an AMap; it keeps
 * the points its options held when it was added (nothing is drawn).
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        this.points = options.getPoints();
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
