/*
 * Base for interstitial adapters. initAdapter casts the context to Activity, copies key and uuid
 * from the interstitial manager and fetches the listener registered with the "_interstitial"
 * suffix. checkPrerequisites confirms the listener and the activity and loads the first ad place.
 * Success is signalled on display rather than on receipt: notifyAdDisplayed tells the listener and
 * then resets the manager's rollover through the base class.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

/**
 * 插屏广告类型的适配器插槽
 *
 */
public abstract class AdViewInterstitialAdapter extends AdViewBaseAdapter {
    protected AdViewInterstitialListener interstitialListener; // 插屏广告的监听类
    protected AdPlace adPlace; // 广告位参数信息
    protected ViewGroup viewGroup; //广告容器。
    // 中间插槽初始化具体化
    @Override
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
        super.initAdapter(context, adManager, ration);
        this.activity = (Activity) context;
        this.ration = ration;
        this.key = ((AdViewInterstitialManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
        this.interstitialListener = (AdViewInterstitialListener) adManager.getAdInterface(key, "_interstitial");
    }

    protected boolean checkPrerequisites() {
        if (null == interstitialListener) {
            // There is no listener to receive an error, so this is only logged.
            LogcatUtil.getInstance().info("回调监听未初始化");
            return false;
        }
        if (null == activity) {
            YdError error = new YdError("未能获取到上下文");
            interstitialListener.onAdFailed(error);
            return false;
        }

        // No container is checked, so this passes with just a listener, an activity and at least
        // one ad place.
        adPlace = ration.adplaces.get(0);//广告位参数信息
        return true;
    }

    protected abstract void notifyError(YdError error);

    protected void notifyAdDisplayed() {
        if (null == interstitialListener) {
            return;
        }
        interstitialListener.onAdDisplay();
        // Runs after the listener call and sets isAdReturn before resetting the rollover.
        onSuccess();
    }

    protected void notifyAdClicked() {
        if (null == interstitialListener) {
            return;
        }
        // Clicks leave the rollover state alone.
        interstitialListener.onAdClick();
    }
}
