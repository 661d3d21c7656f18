/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp.rest): the outcome of one request, handed
 * to OnResponseListener. get() is the parsed body (null after a failure), getException() why it
 * failed (null after a success).
 */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final String url;
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(String url, int responseCode, T result, Exception exception) {
        this.url = url;
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{url=" + url + ", responseCode=" + responseCode
                + ", result=" + result + ", exception=" + exception + "}";
    }
}
