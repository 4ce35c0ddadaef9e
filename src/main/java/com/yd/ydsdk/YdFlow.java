/*
 * Entry point for flow ads. The Builder collects a weakly held context, key, ad count and
 * listener, and requestFlowList passes them to the AdViewFlowManager instance after a network
 * check. destroy acts on that manager from getInstance, not on this object's fields.
 */
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.manager.AdViewFlowManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

public class YdFlow {
    private WeakReference<Context> mContextRef;
    private String mKey;
    /**
     * Number of ads asked for; stays 0 when setAdCount is never called, and is passed on without a
     * range check.
     */
    private int mAdCount;
    private AdViewFlowListener mAdViewFlowListener;


    public YdFlow(WeakReference<Context> contextRef, String key, int adCount, AdViewFlowListener flowListener) {
        this.mContextRef = contextRef;
        this.mKey = key;
        this.mAdCount = adCount;
        this.mAdViewFlowListener = flowListener;

    }

    public void requestFlowList() {
        // Exceptions, for example from a cleared context, reach the listener as a failure, if
        // there is a listener.
        try {
            if ("0".equals(DeviceUtil.getNetworkType(mContextRef.get()))) {
                // A network type of "0" stops here with a code-0 failure; without a listener this
                // call throws and the catch swallows it.
                mAdViewFlowListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            AdViewFlowManager.getInstance().requestAd(
                    mContextRef,
                    mKey,
                    mAdCount,
                    mAdViewFlowListener);
        } catch (Exception e) {
            if (null != mAdViewFlowListener) {
                mAdViewFlowListener.onAdFailed(new YdError(e.toString()));
            }
        }

    }

    public void destroy() {
        AdViewFlowManager.getInstance().destroy();
    }


    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private int adCount;
        private AdViewFlowListener flowListener;

        public Builder(Context context) {
            // Only a weak reference to the context is kept, so the caller must keep the context
            // alive.
            this.contextRef = new WeakReference<Context>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setFlowListener(AdViewFlowListener flowListener) {
            this.flowListener = flowListener;
            return this;
        }

        /**
         * No checks here; the key and listener may be null.
         */
        public YdFlow build() {
            return new YdFlow(contextRef, key, adCount, flowListener);
        }
    }
}
