/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi.enums): the navigation type passed to
 * AMapNavi.startNavi.
 */
package com.amap.api.navi.enums;

public class NaviType {

    /** Navigation following the device's GPS fixes. */
    public static final int GPS = 1;
}
