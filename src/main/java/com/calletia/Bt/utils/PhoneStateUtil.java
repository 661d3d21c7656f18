package com.calletia.Bt.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.calletia.Bt.base.MyApplication;

/**
 * Phone-number check, WeChat presence and the tracking service's wake lock.
 */
public class PhoneStateUtil {

    private static PowerManager.WakeLock wakeLock;

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean getistel(String phone) {
        return !TextUtils.isEmpty(phone) && phone.trim().matches("^1\\d{10}$");
    }

    /** WeChat (com.tencent.mm) is installed. */
    public static boolean isWebchatAvaliable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Holds a partial wake lock for the tracking service. Idempotent: the service calls this on
     * every start, and one release frees it.
     */
    public static synchronized void acquireWakeLock() {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) MyApplication.getInstance().getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    return;
                }
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "calletia:CalcKmService");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            LogUtil.showWLog("PhoneStateUtil", "wake lock not acquired", e);
        }
    }

    public static synchronized void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            LogUtil.showWLog("PhoneStateUtil", "wake lock not released", e);
        }
        wakeLock = null;
    }
}
