/*
 * Static readers of device and network facts for the SDK's reports, each failing softly.
 * Identifiers come back as "" when the system withholds them or throws, and encode turns null or
 * an encoding error into "". Network state comes from ConnectivityManager's active NetworkInfo
 * through getActiveNetwork, which isConnectInternet and getNetworkType share.
 */
package com.yd.config.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;

/**
 * What the SDK reports of the device. Identifiers that Android refuses to give are "".
 */
public class DeviceUtil {

    /**
     * URL-encoding in UTF-8; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getMyPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone-state permission; the
            // catch turns that, like a null id, into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is read; a device without it, or a system that hides
            // its hardware address, gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two upper-case hex digits, with colons between bytes, so bytes
                // 10 and -1 give "0A:FF"; Formatter adds 256 to a negative Byte, so -1 prints as
                // FF.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel(Context context) {
        return getDeviceModel();
    }

    /**
     * The screen as "WxH" in pixels.
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so a 1080 by 2340 portrait screen gives "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, and the size constants rise from SMALL to XLARGE, so
        // both LARGE and XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isConnectInternet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "0" with no connection, "1" on Wi-Fi, "2" on any other network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but isn't connected, such as one still connecting, counts the same
        // as none.
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a missing service; getActiveNetworkInfo itself returns null when there is
        // no default network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
