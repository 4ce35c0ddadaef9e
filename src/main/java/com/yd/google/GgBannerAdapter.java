/*
 * Connects Google Mobile Ads banners to the SDK's adapter registry. load registers the class only
 * when the Google AdView class is present; initAdapter takes the key, uuid and banner listener
 * from the banner manager, and handle builds an AdView, requests an ad and routes its callbacks
 * back. The first successful load fills the manager's container, reports an impression and signals
 * success to the base adapter, while a load failure goes to the base adapter's failure path.
 */
package com.yd.google;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewBaseAdapter;
import com.yd.base.api.AdEventReporter;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

public class GgBannerAdapter extends AdViewBaseAdapter {
    private Context context;
    private AdViewBannerListener bannerListener;
    private AdView adView = null;
    /**
     * Makes the impression report and onSuccess happen at most once per initAdapter, even if
     * onAdLoaded fires again for the same view.
     */
    private boolean loaded;

    private static int getAdType() {
        return 1;
    }

    /**
     * The reflective lookup ties registration to the Google ads library being on the classpath; if
     * it is missing, the exception is swallowed and the adapter is never registered under
     * "Google_1".
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.google.android.gms.ads.AdView");
            registry.registerClass("Google_" + getAdType(), GgBannerAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        this.context = context;
        // key and uuid come from the manager held in the base adapter's reference, not from the
        // adViewManager argument, and both casts assume a banner manager.
        this.key = ((AdViewBannerManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewBannerManager) adViewManagerReference.get()).uuid;
        this.bannerListener = (AdViewBannerListener) adViewManager.getAdInterface(key, "_banner");
        this.loaded = false;
    }

    @Override
    public void handle() {
        AdViewManager adViewManager = adViewManagerReference.get();
        if (adViewManager == null) {
            return;
        }
        if (context != null) {
            final ViewGroup container = ((AdViewBannerManager) adViewManager).viewGroup;
            adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(ration.adplaces.get(0).adPlaceId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    LogcatUtil.getInstance().error("banner-error-gg == "+new YdError(errorCode, "google banner error"));
                    onFailed();
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app is counted as the click; with no banner listener the click
                    // is neither forwarded nor reported.
                    super.onAdLeftApplication();
                    if (bannerListener == null) {
                        return;
                    }
                    bannerListener.onAdClick();
                    AdEventReporter.getInstance().reportClick(context, key, uuid, ration);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (bannerListener == null) {
                        return;
                    }
                    bannerListener.onReceived();
                    // Replaces whatever the container held with this banner; a missing listener
                    // returns above, so in that case the view is never attached and success is
                    // never signalled.
                    if(container!=null) {
                        container.removeAllViews();
                        container.addView(adView);
                    }
                    if (!loaded) {
                        loaded = true;
                        AdEventReporter.getInstance().reportImpression(context, key, uuid, ration);
                        onSuccess();
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("399526F07139536CBD5189AE5A5BF282").build();
        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        if(null!=adView){
            adView.destroy();
        }
    }
}
