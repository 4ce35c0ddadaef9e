/*
 * Base of every ad adapter and the factory that builds them. handleAd looks up the class
 * registered for the Ration's typeKey and creates it through its public no-argument constructor.
 * It then calls setParameters before initAdapter, so subclasses can read the manager from the soft
 * reference while they initialise. After a request, subclasses report onSuccess, which marks the
 * ad as returned and resets the manager's rollover. Otherwise they report onFailed, which requests
 * the next Ration from the manager or falls back to doS2sMode when none remains.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewIconManager;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.base.pojo.Ration;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;

/**
 * 所有广告公司SDK适配器的base类
 * 此类不引用任何广告公司的SDK
 *
 */
public abstract class AdViewBaseAdapter {

    /**
     * handleAd only builds the adapter and does not call this, so its caller has to start the
     * request.
     */
    public abstract void handle(); // 各个子类实现请求代码

    public boolean isAdReturn; // 广告是否返回参数
    /**
     * Starts true; destroy and requestTimeout clear it, so a subclass that checks it can skip
     * showing a response that arrives afterwards.
     */
    protected boolean isNeedShowAds = true; // 判断是否需要执行广告展示
    /**
     * Because the reference is soft, the adapter does not keep the manager strongly reachable, and
     * get() returns null once the reference is cleared.
     */
    protected SoftReference<AdViewManager> adViewManagerReference; // 管理器
    protected Activity activity; // 上下文
    protected Ration ration; // 该广告公司的用户后台配置信息
    protected String key;
    protected String uuid; // 请求的唯一标识符

    // 子类在此初始化上下文、监听等
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
    }

    protected void setParameters(AdViewManager adManager, Ration ration) {
        adViewManagerReference = new SoftReference<AdViewManager>(adManager);
        this.ration = ration;
    }

    /**
     * 根据广告类型查找已注册的适配器并创建实例
     *
     */
    private static AdViewBaseAdapter getAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        Class<? extends AdViewBaseAdapter> cls;
        // Null means no class is registered for typeKey, and handleAd then returns null as well.
        cls = AdViewAdRegistry.getInstance().adapterClassForAdType(ration.typeKey);
        if (null != cls)
            return getNetworkAdapter(context, cls, adViewManager, ration);
        return null;
    }

    //初始化请求
    private static AdViewBaseAdapter getNetworkAdapter(Context context, Class<? extends AdViewBaseAdapter> cls,
                                                       AdViewManager adViewManager, Ration ration) {

        AdViewBaseAdapter adapter = null;
        try {

            // If construction fails, the exception is printed and null is returned. An unchecked
            // exception thrown from setParameters or initAdapter, such as a bad cast, reaches the
            // caller.
            adapter = cls.getConstructor().newInstance();
            // This has to come before initAdapter, because the subclasses' initAdapter reads
            // adViewManagerReference.
            adapter.setParameters(adViewManager, ration);
            adapter.initAdapter(context, adViewManager, ration);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public static AdViewBaseAdapter handleAd(Context context, AdViewManager adViewManager, Ration ration) {
        return getAdapter(context, adViewManager, ration);
    }

    /**
     * 广告请求失败时请求下一个广告公司，没有则转到平台方请求广告逻辑
     *
     */
    public void onFailed(){
        AdViewManager adManager = adViewManagerReference.get();
        Ration nextRation = adManager.getRollover(); // 滚动到下一个广告公司继续下一轮请求

        // The suffix depends on the manager's concrete type. A manager that matches none of the
        // four checked types gets no further request from this method.
        if (nextRation != null) {
            if (adManager instanceof AdViewSpreadManager) {
                adManager.requestAd(nextRation, "_spread");
            } else if (adManager instanceof AdViewBannerManager) {
                adManager.requestAd(nextRation, "_banner");
            } else if (adManager instanceof AdViewIconManager) {
                adManager.requestAd(nextRation, "_icon");
            }  else if (adManager instanceof AdViewInterstitialManager) {
                adManager.requestAd(nextRation, "_interstitial");
            }
        } else {
            // With no Ration left, the same type dispatch sends the request to doS2sMode instead.
            if (adManager instanceof AdViewSpreadManager) {
                adManager.doS2sMode("_spread");
            }else if (adManager instanceof AdViewBannerManager) {
                adManager.doS2sMode("_banner");
            } else if (adManager instanceof AdViewIconManager) {
                adManager.doS2sMode("_icon");
            } else if (adManager instanceof AdViewInterstitialManager) {
                adManager.doS2sMode("_interstitial");
            }
        }
    }

    protected void onSuccess() {
        // The field is public, so callers can tell whether this adapter delivered an ad.
        isAdReturn = true;
        AdViewManager adManager = adViewManagerReference.get();
        adManager.resetRollover();

    }

    public void destroy() {
        // Only clears the flag; this base method releases nothing else.
        isNeedShowAds = false;
    }

    public void requestTimeout() {
        // Has the same effect as destroy.
        isNeedShowAds = false;
    }
}
