package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

/**
 * Stand-in for the HTTP library's request: its URL, method and cache mode, which
 * NoHttp.startRequestSync reads.
 */
public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private CacheMode cacheMode;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Null until set, where the library's request starts with a default mode.
     */
    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public String url() {
        return url;
    }
}
