/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp): the entry point the app uses to build
 * JSON requests and request queues. The work is done by plain HttpURLConnection in RequestQueue.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONObject;

public final class NoHttp {

    /** Worker threads of a queue from newRequestQueue(), as NoHttp's default queue. */
    private static final int DEFAULT_THREAD_SIZE = 3;

    private NoHttp() {
    }

    /**
     * Kept for the application's start-up call. The stand-in needs no global set-up: requests
     * carry everything they need.
     */
    public static void initialize(Context context) {
    }

    /** A request whose answer body is parsed as an org.json.JSONObject. */
    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new JsonObjectRequest(url, method);
    }

    /** A queue running up to three requests at a time on its own worker threads. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(DEFAULT_THREAD_SIZE);
    }

    private static final class JsonObjectRequest extends Request<JSONObject> {

        JsonObjectRequest(String url, RequestMethod method) {
            super(url, method);
        }

        /** Throws org.json.JSONException when the body is not a JSON object. */
        @Override
        protected JSONObject parseResponse(String body) throws Exception {
            return new JSONObject(body);
        }
    }
}
