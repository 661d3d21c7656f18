/*
 * Stand-in for the Umeng one-click login SDK (com.umeng.umverify.model): the parsed token answer
 * (code, msg, token), read with org.json.
 */
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UMTokenRet {

    private final String code;
    private final String msg;
    private final String token;

    private UMTokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    /** Throws when the text is not a JSON object. Missing fields read as "". */
    public static UMTokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new UMTokenRet(o.optString("code"), o.optString("msg"), o.optString("token"));
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
