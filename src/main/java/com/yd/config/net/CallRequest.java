/*
 * Runs each request synchronously with NoHttp on ScheduledExecutorUtil's single background thread,
 * so requests execute one at a time in the order added. The result is carried by a Handler to the
 * main looper. There a status from 200 to 299 goes to onSucceed, and anything else, including a
 * thrown exception, goes to onFailed.
 */
package com.yd.config.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yd.config.utils.ScheduledExecutorUtil;

/**
 * Runs requests off the main thread and answers on the main looper: a 2xx answer goes to
 * onSucceed, any other answer or an exception to onFailed. The listener may be null.
 */
public class CallRequest {
    private static CallRequest instance;

    public static synchronized CallRequest getInstance() {
        if (instance == null) {
            instance = new CallRequest();
        }
        return instance;
    }

    public void add(Context context, final int what, final Request<String> request, final HttpListener<String> listener) {
        ScheduledExecutorUtil.getInstance().getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                Response<String> response = null;
                Exception exception = null;
                try {
                    // Any exception is kept rather than rethrown, so a failed request still
                    // reaches the listener and the executor's thread keeps running.
                    response = NoHttp.startRequestSync(request);
                } catch (Exception e) {
                    exception = e;
                }
                // With a null listener the request still runs, but nothing is posted.
                if (listener == null) {
                    return;
                }
                final Response<String> answer = response;
                final Exception error = exception;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // No response maps to code -1, which falls outside 2xx and sends the kept
                        // exception to onFailed; a 404 instead gives onFailed with code 404 and a
                        // null exception.
                        int code = answer == null ? -1 : answer.responseCode();
                        if (code >= 200 && code < 300) {
                            listener.onSucceed(what, answer);
                        } else {
                            // networkMillis counts from the start of the request to this
                            // main-thread run, so it includes the time spent waiting in the main
                            // queue.
                            listener.onFailed(what, request.url(), null, error, code,
                                    System.currentTimeMillis() - start);
                        }
                    }
                });
            }
        });
    }
}
