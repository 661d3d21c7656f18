/*
 * Stand-in for the AMap location SDK (com.amap.api.location): hands on to
 * android.location.LocationManager. startLocation registers once for GPS_PROVIDER updates at the
 * option's interval (0 m) on the main looper; each android.location.Location becomes an
 * AMapLocation (errorCode 0, satellites from the fix's extras "satellites") whose place name,
 * address and area code come from android.location.Geocoder, asked on the main thread. When the
 * GPS provider is off (at startLocation, or later through onProviderDisabled) the listener gets
 * one AMapLocation (per outage) with errorCode 12 and 0/0 coordinates. All callbacks arrive on the
 * main looper.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    /** Set once "provider off" was reported, so one outage gives one errorCode 12 result. */
    private boolean reportedOff;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            reportedOff = false;
            deliver(toAMapLocation(location));
            if (option.isOnceLocation()) {
                stopLocation();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            reportOff();
        }

        @Override
        public void onProviderEnabled(String provider) {
            reportedOff = false;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(app);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Takes effect at the next startLocation (at once when already started). */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    /** Idempotent: while started, further calls change nothing. */
    public void startLocation() {
        if (started) {
            return;
        }
        // Marked started even when the registration fails, so that a caller that restarts on
        // every error fix does not loop.
        started = true;
        reportedOff = false;
        boolean gpsOn = false;
        try {
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        option.getInterval(), 0f, gpsListener, Looper.getMainLooper());
                gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "GPS updates unavailable: " + e);
        }
        if (!gpsOn) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportOff();
                }
            });
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The Geocoder this client asks (a test can set its answers through its shadow). */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    private void deliver(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void reportOff() {
        if (started && !reportedOff) {
            reportedOff = true;
            deliver(new AMapLocation(0, 0, AMapLocation.ERROR_CODE_NO_FIX, 0, "", "", ""));
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        Bundle extras = location.getExtras();
        int satellites = extras == null ? 0 : extras.getInt("satellites", 0);
        String poiName = "";
        String address = "";
        String adCode = "";
        try {
            List<Address> found = geocoder.getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                address = a.getAddressLine(0);
                poiName = a.getFeatureName() != null && a.getFeatureName().length() > 0
                        ? a.getFeatureName() : address;
                adCode = a.getPostalCode();
            }
        } catch (Exception e) {
            Log.w(TAG, "no geocoder answer: " + e);
        }
        return new AMapLocation(lat, lng, 0, satellites, poiName, address, adCode);
    }
}
