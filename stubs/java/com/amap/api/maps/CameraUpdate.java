/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): one camera move, made by
 * CameraUpdateFactory: either a target and zoom level, or bounds to fit with their padding.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int[] padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The target of newLatLngZoom, or null for a bounds move. */
    public LatLng getTarget() {
        return target;
    }

    /** The zoom of newLatLngZoom, or Float.NaN for a bounds move. */
    public float getZoom() {
        return zoom;
    }

    /** The bounds of newLatLngBoundsRect, or null. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Padding left, right, top, bottom of newLatLngBoundsRect, or null. */
    public int[] getPadding() {
        return padding == null ? null : padding.clone();
    }
}
