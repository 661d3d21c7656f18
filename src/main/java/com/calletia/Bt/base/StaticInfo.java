/*
 * Holds process-wide mutable static values and flags that any code can read or change. It also
 * builds a text summary of the device model, SDK level and system release from Build once, when
 * the class first loads.
 */
package com.calletia.Bt.base;

import android.os.Build;

public class StaticInfo {

    public static final String FileTime = "filetime";
    public static final String TRAJECTORY = "";
    public static boolean getPoint = true;
    public static boolean isShear = false;
    public static boolean share_pic=true;


    //手机型号
    public static String file = "手机型号: " + Build.MODEL + ",\nSDK版本:" + Build.VERSION.SDK + ",\n系统版本:" + Build.VERSION.RELEASE;
    public static int PAY_TYPE= 0;
    public static boolean finishCharge = false;
    public static String targetAddress ="";
    public static double targetLat = 0.0;
    public static double targetLon = 0.0;

}
