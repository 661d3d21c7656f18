/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): makes CameraUpdates that keep what they were
 * given.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, null, null);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft,
                                                   int paddingRight, int paddingTop, int paddingBottom) {
        return new CameraUpdate(null, Float.NaN, bounds,
                new int[]{paddingLeft, paddingRight, paddingTop, paddingBottom});
    }
}
