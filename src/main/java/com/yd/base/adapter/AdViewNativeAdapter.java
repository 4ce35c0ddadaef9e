/*
 * Base for native adapters. initAdapter casts the context to Activity, copies key and uuid from
 * the native manager and takes the listener registered with the "_native" suffix;
 * checkPrerequisites validates the listener and the activity before loading the first ad place. No
 * success notifier is defined here, so a subclass has to call onSuccess itself to reset the
 * manager's rollover.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

/**
 *  原生广告类型的适配器插槽
 * 
 */
public abstract class AdViewNativeAdapter extends AdViewBaseAdapter {
	/**
	 * Null when nothing is registered under the key, a case checkPrerequisites only logs.
	 */
	protected AdViewNativeListener nativeListener;
	protected AdPlace adPlace; // 广告位参数信息

	// 中间插槽初始化具体化
	@Override
	protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
		super.initAdapter(context, adManager, ration);
		this.activity = (Activity) context;
		this.ration = ration;
		this.key = ((AdViewNativeManager) adViewManagerReference.get()).key;
		this.uuid = ((AdViewNativeManager) adViewManagerReference.get()).uuid;
		this.nativeListener = (AdViewNativeListener) adManager.getAdInterface(key, "_native");
	}

	protected boolean checkPrerequisites() {
		if (null == nativeListener) {
			LogcatUtil.getInstance().info("回调监听未初始化");
			return false;
		}
		if (null == activity) {
			YdError error = new YdError("未能获取到上下文");
			nativeListener.onAdFailed(error);
			return false;
		}

		// An empty adplaces list throws IndexOutOfBoundsException here.
		adPlace = ration.adplaces.get(0);//广告位参数信息
		return true;
	}

	protected abstract void notifyError(YdError error);


	protected void notifyAdClicked() {
		if (null == nativeListener) {
			return;
		}
		// Only forwards the click; isAdReturn and the rollover stay unchanged.
		nativeListener.onAdClick();
	}
}
