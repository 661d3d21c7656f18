/*
 * Stand-in for the AMap navigation SDK (com.autonavi.tbt): a parameter type of AMapNaviListener;
 * the stand-in never sends one, so it has no content.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
