/*
 * handle asks S2sAdLoader for one ad of the place's type. On success it replaces the container's
 * views with S2sAds' image view, reports an impression and calls notifyAdReceived. Failures go
 * through notifyError, which is overridden to S2sAds.fail.
 */
package com.yd.s2s;

import com.yd.base.adapter.AdViewBannerAdapter;
import com.yd.base.api.AdEventReporter;
import com.yd.base.api.S2sAdLoader;
import com.yd.base.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.util.List;

/**
 * The platform's own banner ("s2s_1"): the ad's image in the banner container.
 */
public class S2sBannerAdapter extends AdViewBannerAdapter {

    @Override
    public void handle() {
        if (!checkPrerequisites()) {
            return;
        }
        // The adapter's key is sent as the mediaId of the s2s request.
        S2sAdLoader.getInstance().requestAds(activity, key, adPlace.type, 1, new S2sAdLoader.S2sAdListener() {
            @Override
            public void onAds(List<YdNativePojo> ads) {
                // An answer that arrives after the banner no longer wants ads is dropped without
                // any report or callback.
                if (!isNeedShowAds) {
                    return;
                }
                viewGroup.removeAllViews();
                viewGroup.addView(S2sAds.adView(activity, ads.get(0), key, uuid, ration, bannerListener));
                AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
                notifyAdReceived();
            }

            @Override
            public void onFailed(YdError error) {
                notifyError(error);
            }
        });
    }

    @Override
    protected void notifyError(YdError error) {
        S2sAds.fail(activity, key, uuid, ration, bannerListener, error);
    }
}
