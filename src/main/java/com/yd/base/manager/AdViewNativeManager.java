/*
 * Starts a native ad request through one shared instance. requestAd stores the context and key and
 * registers the listener under the "_native" suffix. It then loads the config through
 * AdConfigLoader. If advertisers are listed, one is picked by weight and sent to the base
 * requestAd. An empty list or a failed load goes to s2s mode, and a null config starts nothing
 * further.
 */
package com.yd.base.manager;

import android.content.Context;

import com.yd.base.api.AdConfigLoader;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;

import java.lang.ref.WeakReference;

public class AdViewNativeManager extends AdViewManager{
	private static AdViewNativeManager mInstance;

	private AdViewNativeManager() {
	}

	/**
	 * The instance is created lazily and shared, so each request overwrites the key and context of
	 * the previous one.
	 */
	public static AdViewNativeManager getInstance() {
		if (null == mInstance) {
			mInstance = new AdViewNativeManager();
		}
		return mInstance;
	}

	public void requestAd(final WeakReference<Context> contextRef, final String key,
                          final AdViewNativeListener adViewNativeInterface) {
		this.contextRef = contextRef;
		this.key = key;
		setAdListener(key, "_native", adViewNativeInterface);
		AdConfigLoader.getInstance().requestAdConfig(contextRef.get(), key, adViewNativeInterface,new ApiListener() {
			@Override
			public void onSuccess(AdRation adRation) {
				if (adRation != null) {
					uuid = adRation.uuid;
					if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
						Ration ration = getRation(adRation.advertiser);
						requestAd(ration,"_native");
					}else {
						doS2sMode("_native");
					}
				}
			}

			@Override
			public void onFailed() {
				doS2sMode("_native");
			}
		});
	}
}
