/*
 * Static wrappers over android.util.Log, one pair per level (verbose, debug, info, warn, error),
 * each forwarding the tag, message and optional throwable unchanged.
 */
package com.calletia.Bt.utils;

import android.util.Log;

public class LogUtil {

    public static void showVLog(final String TAG, final String msg) {
        Log.v(TAG, msg);
    }
    public static void showVLog(final String TAG, final String msg, final Throwable tr) {
        Log.v(TAG, msg, tr);
    }
    public static void showDLog(final String TAG, final String msg) {
        Log.d(TAG, msg);
    }
    public static void showDLog(final String TAG, final String msg, final Throwable tr) {
        Log.d(TAG, msg, tr);
    }
    /**
     * The level KmUtils uses for its distance trace; the empty tags it sometimes passes are
     * forwarded as they are.
     */
    public static void showILog(final String TAG, final String msg) {
        Log.i(TAG, msg);
    }
    public static void showILog(final String TAG, final String msg, final Throwable tr) {
        Log.i(TAG, msg, tr);
    }
    public static void showWLog(final String TAG, final String msg) {
        Log.w(TAG, msg);
    }
    public static void showWLog(final String TAG, final String msg, final Throwable tr) {
        Log.w(TAG, msg, tr);
    }
    public static void showELog(final String TAG, final String msg) {
        Log.e(TAG, msg);
    }
    public static void showELog(final String TAG, final String msg, final Throwable tr) {
        Log.e(TAG, msg, tr);
    }


}
