/*
 * Starts a banner ad request through one shared instance. requestAd stores the context, key and
 * container on the manager and registers the listener under the key with the "_banner" suffix. It
 * then asks AdConfigLoader for the config. If the config lists advertisers, one is picked by
 * weight and passed to the base requestAd. An empty list or a failed load falls back to s2s mode,
 * and a null config starts nothing further.
 */
package com.yd.base.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.api.AdConfigLoader;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;

import java.lang.ref.WeakReference;

public class AdViewBannerManager extends AdViewManager{
	private static AdViewBannerManager mInstance;
	public ViewGroup viewGroup;

	private AdViewBannerManager() {
	}

	/**
	 * The instance is created lazily and then returned on every call, so each new request
	 * overwrites the container, key and context of the last one.
	 */
	public static AdViewBannerManager getInstance() {
		if (null == mInstance) {
			mInstance = new AdViewBannerManager();
		}
		return mInstance;
	}

	public void requestAd(final WeakReference<Context> contextRef, final String key,
						  ViewGroup bannerContainer, final AdViewBannerListener adViewAdInterface) {
		this.contextRef = contextRef;
		this.key = key;
		this.viewGroup = bannerContainer;
		setAdListener(key, "_banner", adViewAdInterface);
		AdConfigLoader.getInstance().requestAdConfig(contextRef.get(), key, adViewAdInterface, new ApiListener() {
			@Override
			public void onSuccess(AdRation adRation) {
				if (adRation != null) {
					uuid = adRation.uuid;
					if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
						Ration ration = getRation(adRation.advertiser);
						requestAd(ration, "_banner");
					}else {
						doS2sMode("_banner");
					}
				}
			}

			@Override
			public void onFailed() {
				doS2sMode("_banner");
			}
		});
	}
}
