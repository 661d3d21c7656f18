/*
 * Stand-in for the AMap map SDK (com.amap.api.maps.model): a marker added to an AMap; it keeps
 * its position and icon (nothing is drawn).
 */
package com.amap.api.maps.model;

public final class Marker {

    private volatile LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
