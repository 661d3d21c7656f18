/*
 * Stand-in for the AMap map SDK (com.amap.api.maps): a source of "my location" for the map. The
 * stand-in map keeps the source it is given and never calls it.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
