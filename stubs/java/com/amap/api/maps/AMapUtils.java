/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): distance between two points, computed with
 * android.location.Location.distanceBetween (metres, on the WGS-84 ellipsoid).
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    public static float calculateLineDistance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }
}
