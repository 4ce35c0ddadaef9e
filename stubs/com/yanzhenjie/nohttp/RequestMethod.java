package com.yanzhenjie.nohttp;

/**
 * Stand-in for the HTTP library's request method.
 */
public enum RequestMethod {
    /**
     * Only GET, unlike the library's enum.
     */
    GET
}
