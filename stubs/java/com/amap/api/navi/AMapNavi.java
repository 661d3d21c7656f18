/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): a plain navigator. It has no road
 * data: a "route" is the straight line between the first start and the first end point
 * (Location.distanceBetween). All callbacks are posted to the main looper, never made inside the
 * call that causes them:
 *  - the first addAMapNaviListener posts onInitNaviSuccess;
 *  - calculateDriveRoute posts onCalculateRouteSuccess(new int[]{1}), or
 *    onCalculateRouteFailure(3) when a point list is null or empty;
 *  - startNavi posts onStartNavi(type), then onGetNavigationText(type, "开始导航，全程约X公里") and
 *    onGetNavigationText(text), then follows the device's GPS fixes (LocationManager GPS_PROVIDER
 *    on the main looper) and posts onArriveDestination once a fix lies within 50 m of the end.
 * stopNavi/destroy stop following the GPS; after destroy, getInstance makes a fresh navigator.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {

    private static final String TAG = "AMapNavi";
    /** The stand-in's route failure code: no start or no end point. */
    private static final int ERROR_NO_POINTS = 3;
    private static final float ARRIVAL_RADIUS_M = 50f;
    private static final long GPS_INTERVAL_MS = 1000;

    private static AMapNavi instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private boolean initPosted;
    private NaviLatLng destination;
    private float routeDistance = -1;
    private boolean following;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!following || destination == null) {
                return;
            }
            float[] d = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    destination.getLatitude(), destination.getLongitude(), d);
            if (d[0] <= ARRIVAL_RADIUS_M) {
                stopFollowing();
                post(new Callback() {
                    @Override
                    void call(AMapNaviListener l) {
                        l.onArriveDestination();
                    }
                });
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!initPosted) {
            initPosted = true;
            post(new Callback() {
                @Override
                void call(AMapNaviListener l) {
                    l.onInitNaviSuccess();
                }
            });
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Emulated navigation is not offered; the speed is ignored. */
    public void setEmulatorNaviSpeed(int speed) {
    }

    /** The stand-in plans one kind of route only, so every combination gives strategy 0. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return 0;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            post(new Callback() {
                @Override
                void call(AMapNaviListener l) {
                    l.onCalculateRouteFailure(ERROR_NO_POINTS);
                }
            });
            return false;
        }
        NaviLatLng start = from.get(0);
        destination = to.get(0);
        float[] d = new float[1];
        Location.distanceBetween(start.getLatitude(), start.getLongitude(),
                destination.getLatitude(), destination.getLongitude(), d);
        routeDistance = d[0];
        post(new Callback() {
            @Override
            void call(AMapNaviListener l) {
                l.onCalculateRouteSuccess(new int[]{1});
            }
        });
        return true;
    }

    /** Needs a calculated route; false without one. */
    public boolean startNavi(final int naviType) {
        if (routeDistance < 0) {
            return false;
        }
        final String text = "开始导航，全程约"
                + String.format(Locale.US, "%.1f", routeDistance / 1000f) + "公里";
        post(new Callback() {
            @Override
            void call(AMapNaviListener l) {
                l.onStartNavi(naviType);
            }
        });
        post(new Callback() {
            @Override
            void call(AMapNaviListener l) {
                l.onGetNavigationText(naviType, text);
                l.onGetNavigationText(text);
            }
        });
        if (!following) {
            following = true;
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_INTERVAL_MS, 0f,
                            gpsListener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "GPS updates unavailable: " + e);
            }
        }
        return true;
    }

    public void stopNavi() {
        stopFollowing();
    }

    public void destroy() {
        stopFollowing();
        mainHandler.removeCallbacksAndMessages(null);
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void stopFollowing() {
        if (!following) {
            return;
        }
        following = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(gpsListener);
        }
    }

    private List<AMapNaviListener> snapshot() {
        return new ArrayList<AMapNaviListener>(listeners);
    }

    private void post(final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : snapshot()) {
                    callback.call(l);
                }
            }
        });
    }

    private abstract static class Callback {
        abstract void call(AMapNaviListener l);
    }
}
