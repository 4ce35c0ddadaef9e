/*
 * Native ads are requested here. The Builder collects a weakly held context, key and listener.
 * requestNative checks for an Activity context, a key and a listener, reporting any gap by toast,
 * then checks the network and hands everything to the AdViewNativeManager instance. destroy acts
 * on that manager from getInstance.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

public class YdNative {
    private WeakReference<Context> mContextRef;
    private String mKey;
    private AdViewNativeListener mAdViewNativeListener;


    public YdNative(WeakReference<Context> contextRef, String key, AdViewNativeListener nativeListener) {
        this.mContextRef = contextRef;
        this.mKey = key;
        this.mAdViewNativeListener = nativeListener;
    }

    public void requestNative() {
        // A cleared weak reference gives null, which fails this test as well.
        if (!(mContextRef.get() instanceof Activity)) {
            Toast.makeText(mContextRef.get(), "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // Validation failures are shown by toast only; the listener is not called.
        if (TextUtils.isEmpty(mKey)
                || mAdViewNativeListener == null) {
            Toast.makeText(mContextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The listener is known to be non-null here, so a network type of "0" always reaches
            // it as a code-0 failure.
            if ("0".equals(DeviceUtil.getNetworkType(mContextRef.get()))) {
                mAdViewNativeListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            AdViewNativeManager.getInstance().requestAd(mContextRef, mKey, mAdViewNativeListener);
        } catch (Exception e) {
            // Any exception from the network check or the manager reaches the listener as a
            // failure.
            mAdViewNativeListener.onAdFailed(new YdError(e.toString()));
        }
    }

    public void destroy() {
        AdViewNativeManager.getInstance().destroy();
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private AdViewNativeListener nativeListener;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public YdNative.Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public YdNative.Builder setNativeListener(AdViewNativeListener nativeListener) {
            this.nativeListener = nativeListener;
            return this;
        }

        public YdNative build() {
            return new YdNative(contextRef, key, nativeListener);
        }
    }
}
