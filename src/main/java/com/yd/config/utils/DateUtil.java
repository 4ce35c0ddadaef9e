/*
 * Makes a new SimpleDateFormat on every call, because that class isn't thread-safe, and uses
 * Locale.US to keep the digits ASCII whatever the device language.
 */
package com.yd.config.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTimeBySecond() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
