/*
 * Wraps one private SharedPreferences file named yd_sdk, opened once when the lazy singleton is
 * first built. getString returns "" for a missing key, so an absent value and a stored empty
 * string look alike. putString uses apply, which changes memory at once and writes to disk later.
 */
package com.yd.config.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences, in the application that runs it.
 */
public class SPUtil {
    private static SPUtil instance;
    private final SharedPreferences preferences;

    private SPUtil() {
        // The application comes from ActivityThread rather than a passed Context, so the first
        // getInstance call must come after the application exists.
        preferences = ActivityThread.currentApplication().getSharedPreferences("yd_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
