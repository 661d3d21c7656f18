/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.model): a parameter type of
 * AMapNaviListener; the stand-in never sends one, so it has no content.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
