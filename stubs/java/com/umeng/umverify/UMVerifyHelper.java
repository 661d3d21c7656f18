/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify): no carrier gateway is reached
 * and no login page is shown. getLoginToken takes the SIM's own line number
 * (TelephonyManager.getLine1Number() of the given context) as the token and posts, on the main
 * looper, onTokenSuccess({"code":"600000","msg":"获取token成功","token":<number>}); with no number
 * (none, empty, or not allowed to read it) it posts
 * onTokenFailed({"code":"600011","msg":"获取token失败：未检测到SIM卡号码"}).
 * checkEnvAvailable reports nothing; the page calls (quitLoginPage, hideLoginLoading) do nothing.
 */
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UMVerifyHelper {

    private static final String TAG = "UMVerifyHelper";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener listener;
    private boolean loggerEnable;
    private String authSDKInfo;
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<UMAuthRegisterXmlConfig>();
    private UMAuthUIConfig uiConfig;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    /** A helper answering to this listener (the stand-in keeps no state across calls). */
    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    /** Reports nothing: the stand-in has no environment to check. */
    public void checkEnvAvailable(int type) {
    }

    /** Answers once, later, on the main looper; the timeout is not used. */
    public void getLoginToken(Context context, int timeoutMs) {
        String number = readLineNumber(context);
        final boolean success = !TextUtils.isEmpty(number);
        final String answer = answerFor(number);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onTokenSuccess(answer);
                } else {
                    listener.onTokenFailed(answer);
                }
            }
        });
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** The stand-in keeps no view configs, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.uiConfig = config;
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private static String readLineNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            Log.w(TAG, "line number not readable: " + e);
            return null;
        }
    }

    private static String answerFor(String number) {
        JSONObject o = new JSONObject();
        try {
            if (TextUtils.isEmpty(number)) {
                o.put("code", "600011");
                o.put("msg", "获取token失败：未检测到SIM卡号码");
            } else {
                o.put("code", "600000");
                o.put("msg", "获取token成功");
                o.put("token", number);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
