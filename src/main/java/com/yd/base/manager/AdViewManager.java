/*
 * Shared base for the ad type managers: it keeps the listeners, picks an ad channel and drives the
 * adapters. Listeners live in static maps, one per ad type, keyed by the ad key plus a type
 * suffix, so every manager shares them; the ration list and rollover queue are static as well. A
 * subclass records contextRef and key, registers its listener and loads the config. It then calls
 * getRation and requestAd, or doS2sMode when there is nothing to pick. requestAd tries the chosen
 * ration's adapter, moves through the rollover queue whenever no adapter is made, and ends in s2s
 * mode.
 */
package com.yd.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.yd.base.adapter.AdViewBaseAdapter;
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public abstract  class AdViewManager {
	/**
	 * Each map is created on first registration; being static, they are shared by all managers of
	 * every ad type.
	 */
	private static HashMap<String,AdViewBannerListener> bannerListenerList;
	private static HashMap<String,AdViewSpreadListener> spreadListenerList;
	private static HashMap<String,AdViewIconListener> iconListenerList;
	private static HashMap<String,AdViewNativeListener> nativeListenerList;
	private static HashMap<String,AdViewFlowListener> flowListenerList;
	private static HashMap<String,AdViewInterstitialListener> interstitialListenerList;

	/**
	 * Copy of the rations from the latest successful pick, which resetRollover refills from.
	 */
	private static List<Ration> rationList;
	/**
	 * Rations still left to try after a pick, taken from the front by getRollover.
	 */
	private static List<Ration> rolloverList;

	/**
	 * Adapter of the current attempt; each requestAd or doS2sMode call replaces it.
	 */
	protected AdViewBaseAdapter adViewAdapter;
	protected WeakReference<Context> contextRef;
	public String key;
	public String uuid;

	protected AdViewManager() {

	}

	/**
	 * Clears every static map and list, which also drops listeners that other managers registered,
	 * then destroys the current adapter; any exception is only printed.
	 */
	public void destroy() {
		try {
			if (null != bannerListenerList) {
				bannerListenerList.clear();
			}
			if (null != spreadListenerList) {
				spreadListenerList.clear();
			}
			if (null != iconListenerList){
				iconListenerList.clear();
			}
			if (null != nativeListenerList) {
				nativeListenerList.clear();
			}
			if (null != interstitialListenerList) {
				interstitialListenerList.clear();
			}
			if (null != flowListenerList) {
				flowListenerList.clear();
			}
			if (null != rationList) {
				rationList.clear();
			}
			if (null != rolloverList) {
				rolloverList.clear();
			}
			if (adViewAdapter != null) {
				adViewAdapter.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * adInterface is cast to the listener type that matches the suffix, so the two must agree; an
	 * unknown suffix only logs.
	 */
	protected void setAdListener(String key,String suffix,Object adInterface) {
		// A key that already ends in a known suffix, "_content" included, is kept as is; any other
		// key gets the suffix appended. For example "k1" with "_banner" becomes "k1_banner", while
		// "k1_native" with "_flow" stays "k1_native". Registering again under the same key
		// replaces the earlier listener.
		if (!TextUtils.isEmpty(suffix)) {
			if (!key.endsWith("_banner") && !key.endsWith("_spread") && !key.endsWith("_native") && !key.endsWith("_content")
					&& !key.endsWith("_interstitial") && !key.endsWith("_flow") && !key.endsWith("_icon")) {
				key = key + suffix;
			}
		}

		if(suffix.equals("_banner")) {
			if (null == bannerListenerList) {
				bannerListenerList = new HashMap<>();
			}
			bannerListenerList.put(key, (AdViewBannerListener) adInterface);
		}else if(suffix.equals("_spread")) {
			if (null == spreadListenerList) {
				spreadListenerList = new HashMap<>();
			}
			spreadListenerList.put(key, (AdViewSpreadListener) adInterface);
		}else if(suffix.equals("_icon")) {
			if (null == iconListenerList) {
				iconListenerList = new HashMap<>();
			}
			iconListenerList.put(key, (AdViewIconListener) adInterface);
		}else if(suffix.equals("_native")) {
			if (null == nativeListenerList) {
				nativeListenerList = new HashMap<>();
			}
			nativeListenerList.put(key, (AdViewNativeListener) adInterface);
		}else if(suffix.equals("_flow")) {
			if (null == flowListenerList) {
				flowListenerList = new HashMap<>();
			}
			flowListenerList.put(key, (AdViewFlowListener) adInterface);
		}else if(suffix.equals("_interstitial")) {
			if (null == interstitialListenerList) {
				interstitialListenerList = new HashMap<>();
			}
			interstitialListenerList.put(key, (AdViewInterstitialListener) adInterface);
		}else {
			LogcatUtil.getInstance().info("error suffix");
		}
	}

	/**
	 * Uses the same key normalization as setAdListener, so both calls must get the same key and
	 * suffix. The suffix's map exists only after setAdListener has run for that suffix. An unknown
	 * suffix logs and returns null.
	 */
	public Object getAdInterface(String key,String suffix) {
		if (!TextUtils.isEmpty(suffix)) {
			if (!key.endsWith("_banner") && !key.endsWith("_spread") && !key.endsWith("_native") && !key.endsWith("_content")
					&& !key.endsWith("_interstitial") && !key.endsWith("_flow") && !key.endsWith("_icon")) {
				key = key + suffix;
			}
		}

		if(suffix.equals("_banner")) {
			return bannerListenerList.get(key);
		}else if(suffix.equals("_spread")) {
			return spreadListenerList.get(key);
		}else if(suffix.equals("_icon")) {
			return iconListenerList.get(key);
		}else if(suffix.equals("_native")) {
			return nativeListenerList.get(key);
		}else if(suffix.equals("_flow")) {
			return flowListenerList.get(key);
		}else if(suffix.equals("_interstitial")) {
			return interstitialListenerList.get(key);
		}else {
			LogcatUtil.getInstance().info("error suffix");
			return null;
		}
	}

	/**
	 * 选择广告渠道
	 */
	protected synchronized Ration getRation(List<Ration> adRationList) {
		// Weighted pick: a value is drawn in [0, 100) and the weights are summed in list order
		// until the sum reaches it. With weights 30 and 50, a draw of 65 passes 30, reaches 80 and
		// picks the second ration.
		double allValue = 0;
		double uniformValue = new Random().nextDouble() * 100;
		Ration ration = new Ration();
		boolean isAdvertiser = false;
		for (Ration candidate : adRationList) {
			ration = candidate;
			allValue += candidate.weight;
			if(allValue >= uniformValue){
				isAdvertiser = true;
				break;
			}
		}

		// If the weights sum below the draw (30 + 50 = 80 against a draw of 90), no advertiser is
		// picked. An s2s ration is then built from the type of the last candidate's first ad
		// place, and the static lists are left as they were.
		if (!isAdvertiser) {
			Ration s2sRation = new Ration();
			s2sRation.name = "s2s";
			s2sRation.type = 1;
			s2sRation.typeKey = "s2s_" + ration.adplaces.get(0).type;
			List<AdPlace> adPlaces = new ArrayList<>();
			AdPlace adPlace = new AdPlace();
			adPlace.type = ration.adplaces.get(0).type;
			adPlaces.add(adPlace);
			s2sRation.adplaces = adPlaces;
			return s2sRation;
		}else {
			if (rationList == null) {
				rationList = new ArrayList<>();
			}
			// The list holds the rations of the latest successful pick. resetRollover restores from
			// it.
			rationList.clear();
			rationList.addAll(adRationList);
			if (rolloverList == null) {
				rolloverList = new ArrayList<>();
			}
			rolloverList.clear();
			// The rollover keeps list order and leaves out every ration with the picked
			// advertiserId, so any other entries for that advertiser are skipped too.
			for(Ration other : adRationList){
				if (ration.advertiserId != other.advertiserId) {
					rolloverList.add(other);
				}
			}
			return ration;
		}
	}

	public synchronized Ration getRollover() {
		if (rolloverList == null || rolloverList.size() == 0) {
			return null;
		}
		Ration ration = null;
		// The loop takes the first element and breaks at once, so the removal never advances the
		// iterator; each call shortens the queue by one.
		for(Ration first : rolloverList){
			ration = first;
			rolloverList.remove(ration);
			break;
		}
		return ration;
	}

	/**
	 * Refills the rollover from the rations of the latest pick. It does nothing until getRation has
	 * created the list.
	 */
	public synchronized void resetRollover() {
		// Unlike the rollover that getRation builds, the refill also includes the ration that was
		// picked.
		if (rolloverList != null) {
			rolloverList.clear();
			if (rationList != null) {
				rolloverList.addAll(rationList);
			}
		}
	}

	/**
	 * 通知adapter进行请求广告条
	 */
	public void requestAd(final Ration ration,String suffix) {
		try {
			// The listener is found by this manager's key field, which the subclass sets before
			// calling.
			AdViewListener adViewAdInterface = (AdViewListener) getAdInterface(key, suffix);
			// A null ration fails at once, with no try of the rollover or s2s.
			if (ration == null) {
				if (null !=adViewAdInterface) {
					adViewAdInterface.onAdFailed(new YdError("未能获取到渠道"));
				}
				return;
			}
			if (!DeviceUtil.isConnectInternet(contextRef.get())) {
				if (null !=adViewAdInterface) {
					adViewAdInterface.onAdFailed(new YdError("网络错误"));
				}
				return;
			}

			// handleAd can return null for a ration it cannot serve. Then the next rollover ration
			// is tried recursively, and each attempt removes one ration from the queue. Once the
			// queue is empty the chain falls back to s2s.
			adViewAdapter = AdViewBaseAdapter.handleAd(contextRef.get(),this,ration);
			if (adViewAdapter != null) {
				adViewAdapter.handle();
			}else {
				Ration rolloverRation = getRollover();
				if (null != rolloverRation) {
					requestAd(rolloverRation,suffix);
				} else {
					doS2sMode(suffix);
				}
			}
		} catch (Throwable e) {
			// Defense against crashes in bad adapters
			// 对于错误的适配器来说，这里用于避免崩溃
			LogcatUtil.getInstance().warn("Caught an exception in adapter: " + e.toString());
			// Any Throwable ends the attempt: the rollover is not tried, and the listener gets the
			// throwable's text.
			AdViewListener adViewAdInterface = (AdViewListener) getAdInterface(key, suffix);
			if (null != adViewAdInterface) {
				adViewAdInterface.onAdFailed(new YdError(e.toString()));
			}
		}
	}

	/**
	 * Each suffix maps to a fixed s2s typeKey, and one ad place of that type. "_native" and "_flow"
	 * share "s2s_3". An unknown suffix leaves typeKey unset.
	 */
	public void doS2sMode(String suffix) {
		Ration ration = new Ration();
		switch (suffix) {
			case "_spread":
				ration.typeKey = "s2s_7";
				break;
			case "_banner":
				ration.typeKey = "s2s_1";
				break;
			case "_icon":
				ration.typeKey = "s2s_8";
				break;
			case "_native":
				ration.typeKey = "s2s_3";
				break;
			case "_interstitial":
				ration.typeKey = "s2s_2";
				break;
			case "_flow":
				ration.typeKey = "s2s_3";
				break;
		}
		// The ad place type is the number after "s2s_", so "s2s_7" gives 7. An unknown suffix also
		// leaves adplaces unset, and the ration still goes to handleAd.
		if (ration.typeKey != null) {
			AdPlace adPlace = new AdPlace();
			adPlace.type = Integer.parseInt(ration.typeKey.substring("s2s_".length()));
			ration.adplaces = new ArrayList<>();
			ration.adplaces.add(adPlace);
		}
		// Unlike requestAd, a null adapter here ends the attempt with no listener callback.
		adViewAdapter = AdViewBaseAdapter.handleAd(contextRef.get(),this,ration);
		if (adViewAdapter != null) {
			adViewAdapter.handle();
		}
	}

}
