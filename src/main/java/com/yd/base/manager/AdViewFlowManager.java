/*
 * Starts a flow ad request through one shared instance, which also records how many ads are
 * wanted. requestAd stores the context, key and adCount and registers the listener under the
 * "_flow" suffix. It then loads the config through AdConfigLoader. If advertisers are listed, one
 * is picked by weight and sent to the base requestAd. An empty list or a failed load goes to s2s
 * mode, and a null config starts nothing further.
 */
package com.yd.base.manager;

import android.content.Context;

import com.yd.base.api.AdConfigLoader;
import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;

import java.lang.ref.WeakReference;

public class AdViewFlowManager extends AdViewManager{
	private static AdViewFlowManager mInstance;
	public int adCount;

	private AdViewFlowManager() {
	}

	/**
	 * The instance is created lazily and shared, so adCount and key always hold the latest
	 * request's values.
	 */
	public static AdViewFlowManager getInstance() {
		if (null == mInstance) {
			mInstance = new AdViewFlowManager();
		}
		return mInstance;
	}

	public void requestAd(final WeakReference<Context> contextRef, final String key,
                          int adCount, final AdViewFlowListener adViewAdInterface) {
		this.contextRef = contextRef;
		this.key = key;
		this.adCount = adCount;
		setAdListener(key, "_flow", adViewAdInterface);
		AdConfigLoader.getInstance().requestAdConfig(contextRef.get(), key, adViewAdInterface,new ApiListener() {
			@Override
			public void onSuccess(AdRation adRation) {
				if (adRation != null) {
					uuid = adRation.uuid;
					if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
						Ration ration = getRation(adRation.advertiser);
						requestAd(ration, "_flow");
					}else {
						doS2sMode("_flow");
					}
				}
			}

			@Override
			public void onFailed() {
				doS2sMode("_flow");
			}
		});
	}
}
