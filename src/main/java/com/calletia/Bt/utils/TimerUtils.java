package com.calletia.Bt.utils;

/**
 * Duration label of an order row.
 */
public class TimerUtils {

    /** A count of seconds as "HH:mm:ss" (see TimeUtils.FormatTime). */
    public static String getTimeTo(int seconds) {
        return TimeUtils.FormatTime(seconds);
    }
}
