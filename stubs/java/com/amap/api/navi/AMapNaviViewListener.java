/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi): the callbacks of an AMapNaviView.
 * The stand-in view calls onNaviBackClick from its back control; the others are declared so that
 * the app's listener compiles, and are never called.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {

    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int naviMode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();
}
