package com.yanzhenjie.nohttp;

/**
 * Stand-in for the HTTP library's request method, under the name the SDK imports.
 */
public enum t {
    GET
}
