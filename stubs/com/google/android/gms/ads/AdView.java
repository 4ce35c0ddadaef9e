package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view, a plain coloured box. loadAd answers on the main
 * looper after it returns: onAdFailedToLoad for an empty ad unit id, else onAdLoaded. A tap calls
 * onAdClicked, then onAdLeftApplication.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(66, 133, 244));
    }

    /**
     * The size is ignored here, while the library keeps it and needs it set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                // An unset ad unit id gives onAdFailedToLoad here, where the library's loadAd
                // throws IllegalStateException.
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }
        return handled;
    }

    public void destroy() {
        adListener = null;
    }
}
