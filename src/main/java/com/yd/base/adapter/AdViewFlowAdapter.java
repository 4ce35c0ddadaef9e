/*
 * Base for feed-style adapters, built in the same steps as the other ad types. initAdapter casts
 * the context to Activity, copies key and uuid from the flow manager and takes the listener
 * registered with the "_flow" suffix. checkPrerequisites reports a missing context to that
 * listener, then loads the first ad place and the number of ads to fetch. Subclasses supply
 * notifyError.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.manager.AdViewFlowManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

/**
 * 信息流广告类型的适配器插槽
 */
public abstract class AdViewFlowAdapter extends AdViewBaseAdapter {

    protected AdViewFlowListener flowListener;// 信息流广告的监听类

    protected AdPlace adPlace; // 广告位参数信息

    protected int adCount;// 要拉取的广告数量

    // 中间插槽初始化具体化
    @Override
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
        super.initAdapter(context, adManager, ration);

        this.activity = (Activity) context;
        this.ration = ration;
        this.key = ((AdViewFlowManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewFlowManager) adViewManagerReference.get()).uuid;
        this.flowListener = (AdViewFlowListener) adManager.getAdInterface(key, "_flow");
    }

    protected boolean checkPrerequisites() {
        if (null == flowListener) {
            LogcatUtil.getInstance().info("回调监听未初始化");
            return false;
        }
        if (null == activity) {
            YdError error = new YdError("未能获取到上下文");
            flowListener.onAdFailed(error);
            return false;
        }
        // An empty adplaces list throws IndexOutOfBoundsException here.
        adPlace = ration.adplaces.get(0);//广告位参数信息

        // Read during the check rather than in initAdapter, so the value comes from the manager at
        // request time.
        adCount = ((AdViewFlowManager) adViewManagerReference.get()).adCount;

        // Unlike the banner and splash checks, no container is required.
        return true;

    }

    protected abstract void notifyError(YdError error);

}
