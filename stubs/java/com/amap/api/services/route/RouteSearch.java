/*
 * Stand-in for the AMap search services SDK (com.amap.api.services.route): driving route
 * planning. AMap's route service cannot be had here, so calculateDriveRouteAsyn always answers,
 * asynchronously on the main looper, onDriveRouteSearched(null, 1804): the stand-in's "service
 * unavailable" code (anything but 1000, AMap's success code).
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Keeps the last listener set and, for each drive query, posts one answer to it on the main
 * looper, reading the listener only when that post runs. The query and the context are never read,
 * unlike AMap's RouteSearch, which sends the query to its route service.
 */
public class RouteSearch {

    public static final int DrivingDefault = 0;

    /** The error code every drive route search answers with. */
    private static final int ERROR_SERVICE_UNAVAILABLE = 1804;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(null, ERROR_SERVICE_UNAVAILABLE);
                }
            }
        });
    }

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedBy;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedBy;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }
}
