package com.yanzhenjie.nohttp.rest;

/**
 * Stand-in for the HTTP library's response: get() is the body.
 */
public class Response<T> {
    private final int responseCode;
    private final T result;

    public Response(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }
}
