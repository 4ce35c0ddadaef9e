package com.yanzhenjie.nohttp.f;

/**
 * Stand-in for the HTTP library's cache mode, under the name the SDK imports. Nothing is cached.
 */
public enum c {
    ONLY_REQUEST_NETWORK
}
