/*
 * Base for banner adapters. The base class stores the manager reference first; initAdapter then
 * copies the banner manager's key and uuid and fetches the listener registered with the "_banner"
 * suffix. checkPrerequisites has to pass before a subclass requests an ad, and it loads the first
 * ad place and the manager's container. notifyAdReceived tells the listener and then resets the
 * manager's rollover through the base class.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

/**
 * 横幅广告类型的适配器插槽
 *
 */
public abstract class AdViewBannerAdapter extends AdViewBaseAdapter {
    protected AdViewBannerListener bannerListener; // 横幅广告的监听类
    protected AdPlace adPlace; // 广告位参数信息
    protected ViewGroup viewGroup; // 广告容器

    // 中间插槽初始化具体化
    @Override
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
        super.initAdapter(context, adManager, ration);
        // The context has to be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.ration = ration;
        // setParameters runs before initAdapter in getNetworkAdapter, so the reference already
        // holds the manager passed in.
        this.key = ((AdViewBannerManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewBannerManager) adViewManagerReference.get()).uuid;
        this.bannerListener = (AdViewBannerListener) adManager.getAdInterface(key, "_banner");
    }

    protected boolean checkPrerequisites() {
        // Without a listener no error can be delivered, so this failure is only logged.
        if (null == bannerListener) {
            LogcatUtil.getInstance().info("回调监听未初始化");
            return false;
        }
        if (null == activity) {
            YdError error = new YdError("未能获取到上下文");
            bannerListener.onAdFailed(error);
            return false;
        }

        // Only the first ad place is used, and an empty list throws IndexOutOfBoundsException
        // here.
        adPlace = ration.adplaces.get(0);//广告位参数信息

        viewGroup = ((AdViewBannerManager) adViewManagerReference.get()).viewGroup;
        // A missing container returns false without notifying the listener.
        if (viewGroup == null) {
            return false;
        }
        return true;
    }


    protected abstract void notifyError(YdError error);

    protected void notifyAdReceived() {
        if (null == bannerListener) {
            return;
        }
        bannerListener.onReceived();
        // Sets isAdReturn and resets the manager's rollover after the listener has been told.
        onSuccess();
    }

    protected void notifyAdClicked() {
        if (null == bannerListener) {
            return;
        }
        bannerListener.onAdClick();
    }
}
