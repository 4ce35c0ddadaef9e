/*
 * Each field is "" when the ad's JSON lacks it, because getNativeAds reads them with optString.
 */
package com.yd.base.pojo;

/**
 * A native ad's data, for the app to show.
 */
public class YdNativePojo {
    public String title;
    public String desc;
    public String imgUrl;
    public String clickUrl;
}
