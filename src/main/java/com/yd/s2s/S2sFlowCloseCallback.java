/*
 * A callback bound to one rendered flow ad and its AdViewFlowListener. Only closeAd acts, passing
 * the stored RenderLayout to onAdClosed so the listener can tell which of several flow ads went
 * away. Every other override has an empty body, so calls such as destroyAd or setAdVisible on this
 * callback neither reach the listener nor change the view.
 */
package com.yd.s2s;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewAdapterCallback;
import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.Ration;
import com.yd.base.render.RenderLayout;

/**
 * The callback of one flow ad's AdViewCloseLayout: closing it tells the flow listener which ad was
 * closed. An s2s flow ad has nothing to do on the other calls.
 */
class S2sFlowCloseCallback implements AdViewAdapterCallback {
    /**
     * The flow ad this callback belongs to, handed back unchanged when it is closed.
     */
    private final RenderLayout view;
    /**
     * Must be non-null, since closeAd calls it without a check.
     */
    private final AdViewFlowListener flowListener;

    S2sFlowCloseCallback(RenderLayout view, AdViewFlowListener flowListener) {
        this.view = view;
        this.flowListener = flowListener;
    }

    @Override
    public void closeAd(Context context, AdViewManager manager, Ration ration, String key) {
        // The same view is reported every time, so two closes call onAdClosed twice with the same
        // RenderLayout.
        flowListener.onAdClosed(view);
    }

    @Override
    public void requestAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void showAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void pauseAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void resumeAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void destroyAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void loadNativeAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void refreshAd(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void setAdTimeout(Context context, AdViewManager manager, Ration ration, String key, int timeout) {
    }

    @Override
    public void showAdInView(Context context, AdViewManager manager, Ration ration, String key,
                             ViewGroup bannerContainer, int width, int height) {
    }

    @Override
    public void onAdReceived(Context context, AdViewManager manager, Ration ration, String key) {
    }

    @Override
    public void setAdVisible(Context context, AdViewManager manager, Ration ration, String key, Boolean visible) {
    }
}
