/*
 * Stand-in for the AMap search services SDK (com.amap.api.services.route): one step of a DrivePath.
 */
package com.amap.api.services.route;

public class DriveStep {
}
