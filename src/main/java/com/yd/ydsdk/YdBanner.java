/*
 * Public entry point for banner ads. The Builder collects a weakly held context, key, container
 * and listener, and requestBanner passes them to the AdViewBannerManager instance after a network
 * check. destroy acts on that manager from getInstance, not on any state of this object.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

public class YdBanner {
    /**
     * Held weakly, so this object does not keep the context alive; the caller must.
     */
    private WeakReference<Context> mContextRef;
    private String mKey;
    private ViewGroup mContainer;
    private AdViewBannerListener mAdViewBannerListener;

    public YdBanner(WeakReference<Context> contextRef, String key, ViewGroup container, AdViewBannerListener bannerListener) {
        this.mContextRef = contextRef;
        this.mKey = key;
        this.mContainer = container;
        this.mAdViewBannerListener = bannerListener;
    }

    public void requestBanner() {
        // Any exception, for example from a cleared context, reaches the listener as a failure, if
        // there is a listener.
        try {
            if ("0".equals(DeviceUtil.getNetworkType(mContextRef.get()))) {
                // A network type of "0" ends the request here with a code-0 failure; with no
                // listener this call throws and the catch below drops it.
                mAdViewBannerListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // Builder values are passed through unchecked, so key and container may be null here.
            AdViewBannerManager.getInstance().requestAd(
                    mContextRef,
                    mKey,
                    mContainer,
                    mAdViewBannerListener);
        } catch (Exception e) {
            if (null != mAdViewBannerListener) {
                mAdViewBannerListener.onAdFailed(new YdError(e.toString()));
            }
        }
    }

    public void destroy() {
        AdViewBannerManager.getInstance().destroy();
    }


    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private ViewGroup container;
        private AdViewBannerListener bannerListener;

        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener bannerListener) {
            this.bannerListener = bannerListener;
            return this;
        }

        /**
         * build does no validation; missing values surface only when requestBanner runs.
         */
        public YdBanner build() {
            return new YdBanner(contextRef, key, container, bannerListener);
        }
    }
}
