/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp.rest): the callbacks of one queued request.
 * RequestQueue calls them on the main thread: onStart, then onSucceed or onFailed, then onFinish.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
