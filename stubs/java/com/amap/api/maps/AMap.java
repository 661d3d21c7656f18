/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): the map object of a MapView. It keeps what
 * it is given (markers, polylines, camera, traffic and my-location switches, location source) and
 * shows it through getters; nothing is drawn. Turning "my location" on activates the location
 * source (with a listener for the location dot, which is not drawn), turning it off deactivates
 * it. Safe to call from any thread.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f);
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private LocationSource locationSource;

    AMap() {
    }

    public synchronized void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public synchronized void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        LocationSource source;
        synchronized (this) {
            if (myLocationEnabled == enabled) {
                return;
            }
            myLocationEnabled = enabled;
            source = locationSource;
        }
        if (source == null) {
            return;
        }
        if (enabled) {
            source.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    // The real map moves its location dot here; nothing is drawn.
                }
            });
        } else {
            source.deactivate();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * A bounds move centres the camera on the bounds and keeps the zoom level. As on the real map,
     * bounds whose south-west corner lies east of their north-east one run east across the 180th
     * meridian.
     */
    public synchronized void moveCamera(CameraUpdate update) {
        LatLngBounds bounds = update.getBounds();
        if (bounds != null) {
            double east = bounds.northeast.longitude + (bounds.southwest.longitude > bounds.northeast.longitude ? 360 : 0);
            double longitude = (bounds.southwest.longitude + east) / 2;
            LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    longitude > 180 ? longitude - 360 : longitude);
            cameraPosition = new CameraPosition(centre, cameraPosition.zoom);
        } else {
            cameraPosition = new CameraPosition(update.getTarget(), update.getZoom());
        }
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** A copy of the markers added so far, in order. */
    public synchronized List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** A copy of the polylines added so far, in order. */
    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /** Where the last moveCamera left the camera (0,0 at zoom 10 before any move). */
    public synchronized CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public synchronized boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public synchronized boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public synchronized LocationSource getLocationSource() {
        return locationSource;
    }
}
