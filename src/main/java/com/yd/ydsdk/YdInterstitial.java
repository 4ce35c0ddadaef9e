/*
 * Entry point for interstitial ads. The Builder collects a weakly held context, key and listener.
 * requestInterstitial checks that the context is an Activity and that the key and listener are
 * set, showing a short toast and returning when they are not. It then hands them to the
 * AdViewInterstitialManager instance, and destroy acts on that manager from getInstance.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;

public class YdInterstitial {
    private WeakReference<Context> mContextRef;
    private String mKey;
    private AdViewInterstitialListener mAdViewInterstitialListener;

    public YdInterstitial(WeakReference<Context> contextRef, String key,
                          AdViewInterstitialListener interstitialListener) {
        this.mContextRef = contextRef;
        this.mKey = key;
        this.mAdViewInterstitialListener = interstitialListener;
    }

    public void requestInterstitial() {
        // A cleared weak reference yields null, which also fails this test.
        if (!(mContextRef.get() instanceof Activity)) {
            Toast.makeText(mContextRef.get(), "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty key or a null listener is reported by toast only, never through the
        // listener.
        if (TextUtils.isEmpty(mKey)
                || mAdViewInterstitialListener == null) {
            Toast.makeText(mContextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exceptions from the manager reach the listener as a failure.
        try {
            // No network check is made on this path; the manager is called directly.
            AdViewInterstitialManager.getInstance().requestAd(mContextRef, mKey, mAdViewInterstitialListener);
        } catch (Exception e) {
            // The listener cannot be null here, because the check above returned early.
            mAdViewInterstitialListener.onAdFailed(new YdError(e.toString()));
        }
    }

    public void destroy() {
        AdViewInterstitialManager.getInstance().destroy();
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private AdViewInterstitialListener interstitialListener;

        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener interstitialListener) {
            this.interstitialListener = interstitialListener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(contextRef, key, interstitialListener);
        }
    }
}
