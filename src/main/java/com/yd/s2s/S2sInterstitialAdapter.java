/*
 * Shows the platform's own interstitial. After checkPrerequisites() passes, one ad of the ad
 * place's type is requested, and its view from S2sAds.adView becomes a Dialog's content and is
 * shown. An impression is reported before notifyAdDisplayed(). Load failures go through
 * notifyError, which this class overrides to hand them to S2sAds.fail.
 */
package com.yd.s2s;

import android.app.Dialog;

import com.yd.base.adapter.AdViewInterstitialAdapter;
import com.yd.base.api.AdEventReporter;
import com.yd.base.api.S2sAdLoader;
import com.yd.base.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.util.List;

/**
 * The platform's own interstitial ("s2s_2"): the ad's image in a Dialog.
 */
public class S2sInterstitialAdapter extends AdViewInterstitialAdapter {

    @Override
    public void handle() {
        if (!checkPrerequisites()) {
            return;
        }
        S2sAdLoader.getInstance().requestAds(activity, key, adPlace.type, 1, new S2sAdLoader.S2sAdListener() {
            @Override
            public void onAds(List<YdNativePojo> ads) {
                // A response after isNeedShowAds turned false shows no dialog and reports nothing.
                if (!isNeedShowAds) {
                    return;
                }
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(S2sAds.adView(activity, ads.get(0), key, uuid, ration, interstitialListener));
                dialog.show();
                // Reported after show(), so an impression is only sent for a dialog that was put
                // on screen.
                AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
                notifyAdDisplayed();
            }

            @Override
            public void onFailed(YdError error) {
                notifyError(error);
            }
        });
    }

    @Override
    protected void notifyError(YdError error) {
        S2sAds.fail(activity, key, uuid, ration, interstitialListener, error);
    }
}
