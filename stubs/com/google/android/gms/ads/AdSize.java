package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size; the stand-in AdView takes its container's size.
 */
public final class AdSize {
    /**
     * Holds no width or height, unlike the library's smart banner size.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
