package com.calletia.Bt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Environment checks.
 */
public class AppUtils {

    /**
     * True when an HTTP proxy is set for the current (Wi-Fi) network, the packet-capture set-up
     * the callers refuse to send requests through. API 23+ asks ConnectivityManager for the
     * network's proxy; older systems publish it in the http.proxyHost/http.proxyPort properties.
     */
    public static boolean isWifiProxy(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    return false;
                }
                ProxyInfo proxy = cm.getDefaultProxy();
                return proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0;
            }
            String host = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            int proxyPort = TextUtils.isEmpty(port) ? -1 : Integer.parseInt(port.trim());
            return !TextUtils.isEmpty(host) && proxyPort != -1;
        } catch (Exception e) {
            LogUtil.showWLog("AppUtils", "proxy check failed", e);
            return false;
        }
    }
}
