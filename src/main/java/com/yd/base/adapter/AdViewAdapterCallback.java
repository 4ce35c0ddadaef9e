/*
 * Declares the lifecycle operations that drive one ad, from request through display and visibility
 * to teardown. Every method receives the same context, manager, Ration and key, so an
 * implementation can find the manager state for that key. AdViewCloseLayout calls closeAd when its
 * close button is released.
 */
package com.yd.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.Ration;

public  interface  AdViewAdapterCallback {

    public void requestAd(Context context, final AdViewManager manager, Ration ration, String key);
    public void showAd(Context context, final AdViewManager manager, Ration ration, String key);
    public void closeAd(Context context, final AdViewManager manager, Ration ration, String key);

    public void pauseAd(Context context,final  AdViewManager manager,Ration ration,String key);
    public void resumeAd(Context context,final AdViewManager manager,Ration ration,String key);
    public void destroyAd(Context context, final AdViewManager manager,Ration ration,String key);

    public void loadNativeAd(Context context, final AdViewManager manager, Ration ration, String key);

    public void refreshAd(Context context, final AdViewManager manager, Ration ration, String key);

    public void setAdTimeout(Context context, final AdViewManager manager,Ration ration,String key,int timeout);


    /**
     * Unlike showAd, this receives the container and the width and height to lay the ad into.
     */
    public void showAdInView(Context context, final AdViewManager manager,Ration ration,String key ,ViewGroup bannerContainer, int width, int height);


    public void onAdReceived(Context context, final AdViewManager manager, Ration ration, String key);

    /**
     * visible is a boxed Boolean, so a caller can pass null, and implementations have to handle
     * that value.
     */
    public void setAdVisible(Context context, final AdViewManager manager,Ration ration,String key, Boolean visible);

 }
