/*
 * Starts an icon ad request through one shared instance, which also keeps the requested width and
 * height. requestAd stores these with the context and key and registers the listener under the
 * "_icon" suffix. It then loads the config. If advertisers are listed, one is picked by weight and
 * sent to the base requestAd. An empty list or a failed load goes to s2s mode, and a null config
 * starts nothing further.
 */
package com.yd.base.manager;

import android.content.Context;

import com.yd.base.api.AdConfigLoader;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;

import java.lang.ref.WeakReference;

public class AdViewIconManager extends AdViewManager{
	private static AdViewIconManager mInstance;
	public int width;
	public int height;

	private AdViewIconManager() {
	}

	/**
	 * The instance is created lazily and shared, so width, height and key always hold the latest
	 * request's values.
	 */
	public static AdViewIconManager getInstance() {
		if (null == mInstance) {
			mInstance = new AdViewIconManager();
		}
		return mInstance;
	}

	public void requestAd(final WeakReference<Context> contextRef, final String key,
                          int width, int height, final AdViewIconListener adViewAdInterface) {
		this.contextRef = contextRef;
		this.key = key;
		this.width = width;
		this.height = height;
		setAdListener(key, "_icon", adViewAdInterface);
		AdConfigLoader.getInstance().requestAdConfig(contextRef.get(), key, adViewAdInterface,new ApiListener() {
			@Override
			public void onSuccess(AdRation adRation) {
				if (adRation != null) {
					uuid = adRation.uuid;
					if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
						Ration ration = getRation(adRation.advertiser);
						requestAd(ration, "_icon");
					}else {
						doS2sMode("_icon");
					}
				}
			}

			@Override
			public void onFailed() {
				doS2sMode("_icon");
			}
		});
	}
}
