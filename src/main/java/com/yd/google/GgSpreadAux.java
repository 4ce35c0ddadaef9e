/*
 * Shows a Google interstitial as a splash ad and forwards its events to a GgSpreadAuxListener.
 * loadInterstitialAd either shows an ad that is already loaded or starts a new load whose
 * GgAdListener shows the ad on success. It then watches for the ad's AdActivity through
 * application lifecycle callbacks, so that destroy, run by a delayed task, can finish it.
 * isNeedShowAds is the shared switch: the first destroy clears it, after which loaded ads are
 * still reported but not shown.
 */
package com.yd.google;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

public class GgSpreadAux {
    private Activity activity;
    private String placementId;
    private GgSpreadAuxListener auxListener;
    private Application.ActivityLifecycleCallbacks mCallbacks;
    /**
     * Set by the lifecycle callback to the latest AdActivity created while the callback is
     * registered; destroy finishes it to close the ad.
     */
    private AdActivity mAdActivity;
    private InterstitialAd mInterstitialAd;
    /**
     * Makes onAdClick reach the listener at most once for the life of this object.
     */
    private boolean isReportClick;

    /**
     * 是否需要展示广告
     */
    private boolean isNeedShowAds = true;

    public GgSpreadAux(Activity activity, String placementId, GgSpreadAuxListener auxListener) {
        this.activity = activity;
        this.placementId = placementId;
        this.auxListener = auxListener;
    }

    /**
     * 加载谷歌插屏广告
     */
    public void loadInterstitialAd() {
        // A reused, already loaded ad is shown directly; this path starts no delayed destroy and
        // registers no lifecycle callback.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            if (auxListener == null) {
                return;
            }
            auxListener.onAdLoaded();
        } else {
            // Each new load replaces the previous InterstitialAd object.
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(placementId);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new GgAdListener());
        }
    }

    /**
     * Activity生命周期Callbacks
     */
    private void registerAdActivity() {
        if (activity == null) {
            return;
        }
        mCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Any AdActivity created in the application while registered is captured.
                if (activity instanceof AdActivity) {
                    mAdActivity = (AdActivity) activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * 谷歌广告监听类
     */
    public class GgAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            LogcatUtil.getInstance().info("谷歌广告成功");
            if (auxListener == null) {
                return;
            }
            auxListener.onAdLoaded();
            // Once destroy has run, the ad is reported as loaded but not shown.
            if (!isNeedShowAds) {
                return;
            }
            mInterstitialAd.show();
            registerAdActivity();
            //默认延迟4s关闭开屏广告
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the Handler bound to the looper of the thread that ran onAdLoaded;
                    // if destroy already ran, this call does nothing.
                    destroy();
                }
            }, 4 * 1000);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogcatUtil.getInstance().error("splash-error-google == "+new YdError("未获取到广告信息,errorCode:" + errorCode));
            if (auxListener == null) {
                return;
            }
            auxListener.onAdFailed(errorCode);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (auxListener == null) {
                return;
            }
            auxListener.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            // The flag is set only after a listener was notified, so a click with no listener does
            // not use up the single report.
            if (!isReportClick) {
                if (auxListener == null) {
                    return;
                }
                auxListener.onAdClick();
                isReportClick = true;
            }
        }
    }

    public void destroy() {
        // Only the first call does anything, whether it comes from the delayed task or from the
        // owner.
        if (isNeedShowAds) {
            isNeedShowAds = false;
            if (activity != null && mCallbacks != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(mCallbacks);
            }
            if (mAdActivity != null) {
                mAdActivity.finish();
            }
        }
    }
}
