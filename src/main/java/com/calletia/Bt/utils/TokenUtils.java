package com.calletia.Bt.utils;

import android.content.Context;

import com.calletia.Bt.base.SharedPreferString;

/**
 * The legacy "token" field of the old-style requests.
 */
public class TokenUtils {

    /** MD5 (lower-case hex) of the sent time (ms) followed by the signing salt GUDING. */
    public static String getToken(Context context, long time) {
        return MD5Utils.encode(time + SharedPreferString.GUDING);
    }
}
