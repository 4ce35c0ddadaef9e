/*
 * A lazy shared instance whose three methods pass the message straight to Log.i, Log.w and Log.e
 * under one tag, so filtering logcat on YdSDK shows all of the SDK's output.
 */
package com.yd.config.utils;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log under one tag.
 */
public class LogcatUtil {
    private static final String TAG = "YdSDK";
    private static LogcatUtil instance;

    public static synchronized LogcatUtil getInstance() {
        if (instance == null) {
            instance = new LogcatUtil();
        }
        return instance;
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
