/*
 * Stand-in for the AMap search services SDK (com.amap.api.services.route): the result of a
 * driving route search (the stand-in's search never produces one).
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> paths = new ArrayList<DrivePath>();

    public List<DrivePath> getPaths() {
        return paths;
    }
}
