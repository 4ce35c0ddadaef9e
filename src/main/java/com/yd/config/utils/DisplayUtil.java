/*
 * Converts dp to pixels and reads the screen's pixel width and height from the context's display
 * metrics.
 */
package com.yd.config.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds instead of truncating: 7 dp at density 1.5 is 10.5,
        // plus 0.5 gives 11 px where a plain cast would give 10.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getMobileWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMobileHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
