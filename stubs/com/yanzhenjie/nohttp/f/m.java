package com.yanzhenjie.nohttp.f;

/**
 * Stand-in for the HTTP library's response, under the name the SDK imports: f() is the body.
 */
public class m<T> {
    private final int responseCode;
    private final T result;

    public m(int responseCode, T result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    public int responseCode() {
        return responseCode;
    }

    public T f() {
        return result;
    }
}
