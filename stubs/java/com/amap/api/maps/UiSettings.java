/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map's control switches, kept as given.
 */
package com.amap.api.maps;

/**
 * Only stores the switches and changes nothing on screen, unlike the AMap SDK, where these setters
 * change the map's controls.
 */
public class UiSettings {

    private volatile boolean zoomControlsEnabled = true;
    private volatile boolean myLocationButtonEnabled;
    private volatile boolean tiltGesturesEnabled = true;
    private volatile boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
