/*
 * Connects GgSpreadAux's callbacks to the splash adapter base. load registers the class under
 * "Google_7" when the Google ads library is present, and handle creates the aux for the ad place
 * and starts loading. Each aux event maps to a base call plus an AdEventReporter report. A failure
 * is reported and then passed to onFailed, and destroy and requestTimeout also destroy the aux
 * once one exists.
 */
package com.yd.google;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.api.AdEventReporter;
import com.yd.config.exception.YdError;

/**
 * Splash adapter that shows a Google interstitial through GgSpreadAux, registered under the key
 * "Google_7".
 */
public class GgSpreadAdapter extends AdViewSpreadAdapter implements GgSpreadAuxListener {
    private GgSpreadAux spreadAux;

    /**
     * The splash type, the suffix of the registry key built in load().
     */
    private static int getAdType() {
        return 7;
    }

    /**
     * Registers the adapter only when the Google InterstitialAd class can be loaded.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            // Class.forName only probes the classpath; when the class is absent the exception is
            // swallowed, so "Google_7" stays unregistered.
            Class.forName("com.google.android.gms.ads.InterstitialAd");
            registry.registerClass("Google_" + getAdType(), GgSpreadAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void handle() {
        // Without config data no aux is made, so spreadAux stays null and the null checks in
        // destroy and requestTimeout skip it.
        if (!isConfigDataReady()) {
            return;
        }
        spreadAux = new GgSpreadAux(activity, adPlace.adPlaceId, this);
        spreadAux.loadInterstitialAd();
    }

    @Override
    public void onAdLoaded() {
        // Success reaches the base before the impression is reported.
        onYdAdSuccess();
        AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
    }

    @Override
    public void onAdFailed(int errorCode) {
        disposeError(new YdError(errorCode, "google splash error"));
    }

    @Override
    public void onAdClick() {
        onYdAdClick();
        AdEventReporter.getInstance().reportClick(activity, key, uuid, ration);
    }

    @Override
    public void onAdClosed() {
        cancelTimer();
    }

    /**
     * Reports the error and rolls over to the next network.
     */
    @Override
    protected void disposeError(YdError error) {
        AdEventReporter.getInstance().reportError(activity, key, uuid, ration,
                String.valueOf(error.getCode()), error.getMsg());
        onFailed();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (spreadAux != null) {
            spreadAux.destroy();
        }
    }

    @Override
    public void requestTimeout() {
        super.requestTimeout();
        if (spreadAux != null) {
            spreadAux.destroy();
        }
    }
}
