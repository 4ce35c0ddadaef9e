package com.yanzhenjie.nohttp.rest;

/**
 * Stand-in for the HTTP library's cache mode. Nothing is cached.
 */
public enum CacheMode {
    /**
     * Only this mode, unlike the library's enum.
     */
    ONLY_REQUEST_NETWORK
}
