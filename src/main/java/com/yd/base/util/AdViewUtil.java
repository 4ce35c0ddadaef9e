/*
 * A shared lazy singleton. getSysLanguage joins the language and country of the first locale in
 * the current configuration.
 */
package com.yd.base.util;

import android.content.Context;

import java.util.Locale;

public class AdViewUtil {
    private static AdViewUtil instance;

    public static synchronized AdViewUtil getInstance() {
        if (instance == null) {
            instance = new AdViewUtil();
        }
        return instance;
    }

    /**
     * The system language as language-country, such as "zh-CN".
     */
    public String getSysLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // A locale with no country gives a trailing dash, for example "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
