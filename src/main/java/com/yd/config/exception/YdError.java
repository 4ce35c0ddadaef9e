/*
 * Holds a code and a message; the one-argument constructor leaves code at 0. toString shows both,
 * for example YdError{code=-1, msg='...'}, which is what the example's printouts show.
 */
package com.yd.config.exception;

/**
 * An ad request's failure, as the listeners receive it. The code is 0 unless one is given.
 */
public class YdError {
    private int code;
    private String msg;

    public YdError(String msg) {
        this.msg = msg;
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YdError{code=" + code + ", msg='" + msg + "'}";
    }
}
