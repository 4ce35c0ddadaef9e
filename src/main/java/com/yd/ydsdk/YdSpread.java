/*
 * Splash ads are requested through this class. The Builder collects a weakly held context, key,
 * RelativeLayout container, optional skip click listener and spread listener. requestSpread
 * requires an Activity context, key, container and listener, checks the network and hands
 * everything to the AdViewSpreadManager instance. destroy clears the context and container and
 * destroys that manager, so the object cannot be used again.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;

public class YdSpread {
    private WeakReference<Context> mContextRef;
    private String mKey;
    private RelativeLayout mContainer;
    private AdViewSpreadListener mAdViewSpreadListener;
    /**
     * Optional; it is not validated and may reach the manager as null.
     */
    private View.OnClickListener mSkipOnClickListener;

    /**
     * Private, so instances come only from the Builder.
     */
    private YdSpread(WeakReference<Context> contextRef, String key, RelativeLayout container, View.OnClickListener skipOnClickListener,
                     AdViewSpreadListener spreadListener) {
        this.mContextRef = contextRef;
        this.mKey = key;
        this.mContainer = container;
        this.mAdViewSpreadListener = spreadListener;
        this.mSkipOnClickListener = skipOnClickListener;

    }

    /**
     * @Description: 开屏广告的请求方法
     */
    public void requestSpread() {
        // Runs outside the try block: after destroy, mContextRef is null and this line throws a
        // NullPointerException to the caller.
        if (!(mContextRef.get() instanceof Activity)) {
            Toast.makeText(mContextRef.get(), "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the skip listener, the container and spread listener are required; a gap shows a
        // toast and the listener is not called.
        if (TextUtils.isEmpty(mKey) || mContainer == null || mAdViewSpreadListener == null) {
            Toast.makeText(mContextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if ("0".equals(DeviceUtil.getNetworkType(mContextRef.get()))) {
                mAdViewSpreadListener.onAdFailed(new YdError(0, "无网络连接"));
                return;
            }
            AdViewSpreadManager.getInstance().request(mContextRef, mKey, mContainer, mSkipOnClickListener,
                    mAdViewSpreadListener);
        } catch (Exception e) {
            // The listener is non-null here, so manager exceptions always reach it as a failure.
            mAdViewSpreadListener.onAdFailed(new YdError(e.toString()));
        }


    }


    public static class Builder {
        private WeakReference<Context> contextRef;
        private String key;
        private RelativeLayout container;
        private AdViewSpreadListener spreadListener;
        private View.OnClickListener skipListener;

        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setContainer(RelativeLayout container) {
            this.container = container;
            return this;
        }

        public Builder setSkipOnClickListener(View.OnClickListener skipListener) {
            this.skipListener = skipListener;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener spreadListener) {
            this.spreadListener = spreadListener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(contextRef, key, container, skipListener, spreadListener);
        }
    }

    public void destroy() {

        // Dropping these references lets the context and container be collected while this object
        // is still held.
        mContextRef = null;
        mContainer = null;
        AdViewSpreadManager.getInstance().destroy();
    }

}
