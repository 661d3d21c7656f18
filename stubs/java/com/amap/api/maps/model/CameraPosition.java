/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model): where the map's camera looks, as kept
 * by AMap.getCameraPosition() (target and zoom level).
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
