/*
 * Maps ad type keys to adapter classes so that AdViewBaseAdapter can build the adapter a Ration's
 * typeKey names. One lazily created instance fills the map in its constructor: it hands itself to
 * two adapter classes' load methods and registers five classes directly. registerClass can add
 * more later, and adapterClassForAdType returns null for an unknown key.
 */
package com.yd.base.adapter;

import com.yd.google.GgBannerAdapter;
import com.yd.google.GgSpreadAdapter;
import com.yd.s2s.S2sBannerAdapter;
import com.yd.s2s.S2sIconAdapter;
import com.yd.s2s.S2sInterstitialAdapter;
import com.yd.s2s.S2sNativeAdapter;
import com.yd.s2s.S2sSpreadAdapter;

import java.util.HashMap;

public class AdViewAdRegistry {

	private static AdViewAdRegistry mInstance = null;
	private HashMap<String, Class<? extends AdViewBaseAdapter>> adRegisterArray = null;

	private AdViewAdRegistry() {
		adRegisterArray = new HashMap<String, Class<? extends AdViewBaseAdapter>>();
		// 注册SDK自带的适配器
		GgBannerAdapter.load(this);
		GgSpreadAdapter.load(this);
		registerClass("s2s_1", S2sBannerAdapter.class);
		registerClass("s2s_2", S2sInterstitialAdapter.class);
		registerClass("s2s_3", S2sNativeAdapter.class);
		registerClass("s2s_7", S2sSpreadAdapter.class);
		registerClass("s2s_8", S2sIconAdapter.class);
	}


	/**
	 * 获取单例对象实例
     */
	public static AdViewAdRegistry getInstance() {
		// The first call builds the registry, so the built-in entries exist before any lookup.
		if (null == mInstance)
			mInstance = new AdViewAdRegistry();
		return mInstance;
	}


	/**
	 * 记录媒体中使用的广告适配器
	 *
	 */
	public void registerClass(String networkType, Class<? extends AdViewBaseAdapter> cls) {
		// Registering the same key again replaces the earlier class, because HashMap.put
		// overwrites.
		adRegisterArray.put(networkType, cls);
	}


	/**
	 * 获得使用的广告适配器
	 *
     */
	public Class<? extends AdViewBaseAdapter> adapterClassForAdType(String adType) {
		return adRegisterArray.get(adType);
	}

}
