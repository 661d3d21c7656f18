/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.listener): receives the JSON
 * answer of UMVerifyHelper.getLoginToken (fields code, msg, token).
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
