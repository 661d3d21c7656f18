/*
 * Stand-in for the AMap search services SDK (com.amap.api.services.route): the result of a cycling route search (never produced).
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
