package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.f.j;

/**
 * Stand-in for the HTTP library's entry point, under the name the SDK imports: a(url, method)
 * makes a string request.
 */
public class p {
    public static j a(String url, t method) {
        return new j(url, method);
    }
}
