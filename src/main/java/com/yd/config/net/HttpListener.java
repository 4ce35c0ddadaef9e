/*
 * A pair of callbacks for CallRequest.add. what echoes the request code given to add, and
 * responseCode is -1 when no response came back.
 */
package com.yd.config.net;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * The answer to a request made through CallRequest, given on the main looper.
 */
public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
