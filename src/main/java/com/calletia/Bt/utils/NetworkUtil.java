/*
 * Reads device state through Android system services: whether the GPS provider is on, a Chinese
 * label for the active connection's type, and the SIM carrier's name. The methods keep no state
 * and take the Context on each call, so a new instance per call is enough. Each method catches
 * exceptions and returns a fixed fallback ("无网络", "未知" or false) instead of throwing.
 */
package com.calletia.Bt.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network and GPS state, used as new NetworkUtil().x(..).
 */
public class NetworkUtil {

    /** The GPS provider is switched on. */
    public boolean isGPSEnabled(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager counts as GPS off.
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            LogUtil.showWLog("NetworkUtil", "GPS state unknown", e);
            return false;
        }
    }

    /** "WIFI", "5G", "4G", "3G", "2G", "其他" or "无网络" (written into the trace file and device info). */
    public String getCurrentNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager, no active network, or one that is not yet connected
            // all give "无网络".
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "无网络";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Only mobile connections reach the subtype switch; any type other than Wi-Fi and
            // mobile gives "其他".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "其他";
            }
            // The subtype picks the generation label; IWLAN is counted as 4G, and any subtype not
            // listed here, such as an unknown one, gives "其他".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "其他";
            }
        } catch (Exception e) {
            // A failure here, for example a missing permission, is reported as "无网络", the same as
            // no connection at all.
            LogUtil.showWLog("NetworkUtil", "network type unknown", e);
            return "无网络";
        }
    }

    /** Carrier of the SIM: 中国移动, 中国联通, 中国电信, the SIM's own name, or "未知". */
    public String getProvider(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "未知";
            }
            // The operator code is matched against these fixed lists first; an empty code or one
            // in none of the lists falls through to the SIM's own operator name below.
            String operator = tm.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                        || operator.equals("46007") || operator.equals("46008")) {
                    return "中国移动";
                } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                    return "中国联通";
                } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                    return "中国电信";
                }
            }
            // An empty or null name gives "未知".
            String name = tm.getSimOperatorName();
            return TextUtils.isEmpty(name) ? "未知" : name;
        } catch (Exception e) {
            // Unlike the other two methods, a failure here returns "未知" without logging anything.
            return "未知";
        }
    }
}
