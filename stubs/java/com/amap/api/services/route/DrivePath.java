/*
 * Stand-in for the AMap search services SDK (com.amap.api.services.route): one driving route of a
 * DriveRouteResult, its steps and its length in metres.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps = new ArrayList<DriveStep>();
    private float distance;

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }
}
