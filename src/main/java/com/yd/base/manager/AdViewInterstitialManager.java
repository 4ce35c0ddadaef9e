/*
 * Starts an interstitial ad request through one shared instance. requestAd stores the context and
 * key, registers the listener under the "_interstitial" suffix, and loads the config through
 * AdConfigLoader. If the config lists advertisers, one is picked by weight and handed to the base
 * requestAd. An empty advertiser list or a failed load goes to s2s mode instead.
 */
package com.yd.base.manager;

import android.content.Context;

import com.yd.base.api.AdConfigLoader;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;

import java.lang.ref.WeakReference;

public class AdViewInterstitialManager extends AdViewManager{
	private static AdViewInterstitialManager mInstance;

	private AdViewInterstitialManager() {
	}

	/**
	 * The instance is created lazily and shared, so every request overwrites the key and context
	 * of the one before.
	 */
	public static AdViewInterstitialManager getInstance() {
		if (null == mInstance) {
			mInstance = new AdViewInterstitialManager();
		}
		return mInstance;
	}

	public void requestAd(final WeakReference<Context> contextRef, final String key, final AdViewInterstitialListener adViewInterstitialInterface) {
		this.contextRef = contextRef;
		this.key = key;
		setAdListener(key, "_interstitial", adViewInterstitialInterface);
		AdConfigLoader.getInstance().requestAdConfig(contextRef.get(), key, adViewInterstitialInterface, new ApiListener() {
			@Override
			public void onSuccess(AdRation adRation) {
				uuid = adRation.uuid;
				if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
					Ration ration = getRation(adRation.advertiser);
					requestAd(ration,"_interstitial");
				}else {
					doS2sMode("_interstitial");
				}
			}

			@Override
			public void onFailed() {
				doS2sMode("_interstitial");
			}
		});
	}

}
