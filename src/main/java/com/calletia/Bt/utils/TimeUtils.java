package com.calletia.Bt.utils;

/**
 * Time helpers: the request time stamp and the waiting-time label.
 */
public class TimeUtils {

    /**
     * The "time" field of the signed requests: epoch seconds as a String. A caller reads it once
     * per request and uses that value for the field and the signature alike.
     */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The same as getNowTime() (MainActivity spells it this way). */
    public static String getnowtime() {
        return getNowTime();
    }

    /** A count of seconds as "HH:mm:ss"; hours go past 24 ("26:00:05"), negatives count as 0. */
    public static String FormatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
