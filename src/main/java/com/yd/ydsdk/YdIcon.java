/*
 * Entry point for icon ads. The Builder collects a weakly held context, key, size and listener,
 * and requestIcon passes them to the AdViewIconManager instance after a network check. destroy
 * acts on that manager from getInstance, not on this object's fields.
 */
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.manager.AdViewIconManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

public class YdIcon {
    private WeakReference<Context> mContextRef;
    private String mKey;
    /**
     * Width and height stay 0 unless set on the Builder, and they reach the manager unchecked.
     */
    private int mWidth;
    private int mHeight;
    private AdViewIconListener mAdViewIconListener;

    public YdIcon(WeakReference<Context> contextRef, String key, int width, int height, AdViewIconListener iconListener) {
        this.mContextRef = contextRef;
        this.mKey = key;
        this.mWidth = width;
        this.mHeight = height;
        this.mAdViewIconListener = iconListener;
    }

    public void requestIcon() {
        // Exceptions, for example from a cleared context, reach the listener as a failure, if
        // there is a listener.
        try {
            if ("0".equals(DeviceUtil.getNetworkType(mContextRef.get()))) {
                // A network type of "0" stops here with a code-0 failure; without a listener this
                // call throws and the catch swallows it.
                mAdViewIconListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            // The manager receives the weak reference itself, not the context, so it can find the
            // context cleared later.
            AdViewIconManager.getInstance().requestAd(
                    mContextRef,
                    mKey,
                    mWidth,
                    mHeight,
                    mAdViewIconListener);
        } catch (Exception e) {
            if (null != mAdViewIconListener) {
                mAdViewIconListener.onAdFailed(new YdError(e.toString()));
            }
        }
    }

    public void destroy() {
        AdViewIconManager.getInstance().destroy();
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int width;
        private int height;
        private AdViewIconListener iconListener;

        /**
         * Keeps only a weak reference to the context, so the caller must keep it alive.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setIconListener(AdViewIconListener iconListener) {
            this.iconListener = iconListener;
            return this;
        }

        /**
         * Builds without checks; a width and height of 0 pass through as they are.
         */
        public YdIcon build() {
            return new YdIcon(contextRef, key, width, height, iconListener);
        }
    }
}
