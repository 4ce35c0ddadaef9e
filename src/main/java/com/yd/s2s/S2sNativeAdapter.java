/*
 * Serves the platform's own native and flow ads. initAdapter decides the mode once: a flow manager
 * supplies adCount and the "_flow" listener, and any other manager the "_native" listener, so only
 * one listener field is set. handle() requests adCount ads. The native listener gets the first
 * ad's data with its impression reported at once, while the flow listener gets a RenderLayout per
 * ad whose impression waits for its render. Both paths end in onSuccess(), and failures go to
 * S2sAds.fail with whichever listener is set.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewBaseAdapter;
import com.yd.base.adapter.AdViewCloseLayout;
import com.yd.base.api.AdEventReporter;
import com.yd.base.api.S2sAdLoader;
import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.interfaces.AdViewListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.manager.AdViewFlowManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.Ration;
import com.yd.base.pojo.YdNativePojo;
import com.yd.base.render.RenderLayout;
import com.yd.base.render.RenderListener;
import com.yd.config.exception.YdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's own native and flow ads ("s2s_3"), for whichever manager asked: the native
 * listener gets the first ad's data, the flow listener a RenderLayout per ad.
 */
public class S2sNativeAdapter extends AdViewBaseAdapter {
    private AdViewNativeListener nativeListener;
    private AdViewFlowListener flowListener;
    /**
     * Defaults to 1, so a native request asks for a single ad; only a flow manager changes it.
     */
    private int adCount = 1;

    @Override
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
        this.activity = (Activity) context;
        AdViewManager manager = adViewManagerReference.get();
        this.key = manager.key;
        this.uuid = manager.uuid;
        // The manager comes from adViewManagerReference, while the listeners are looked up on the
        // adManager argument under the key plus a suffix.
        if (manager instanceof AdViewFlowManager) {
            this.adCount = ((AdViewFlowManager) manager).adCount;
            this.flowListener = (AdViewFlowListener) adManager.getAdInterface(key, "_flow");
        } else {
            this.nativeListener = (AdViewNativeListener) adManager.getAdInterface(key, "_native");
        }
    }

    @Override
    public void handle() {
        // Flow wins when both are set. A null here means no listener was registered for the key,
        // and then nothing is requested.
        final AdViewListener listener = null != flowListener ? flowListener : nativeListener;
        if (null == listener) {
            return;
        }
        S2sAdLoader.getInstance().requestAds(activity, key, ration.adplaces.get(0).type, adCount, new S2sAdLoader.S2sAdListener() {
            @Override
            public void onAds(List<YdNativePojo> ads) {
                if (!isNeedShowAds) {
                    return;
                }
                // Flow impressions are not reported here but per layout on render, so an item that
                // is never rendered is never counted.
                if (null != flowListener) {
                    flowListener.onReceived(renderLayouts(ads));
                } else {
                    AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
                    nativeListener.onAdDisplay(ads.get(0));
                }
                onSuccess();
            }

            @Override
            public void onFailed(YdError error) {
                S2sAds.fail(activity, key, uuid, ration, listener, error);
            }
        });
    }

    /**
     * A RenderLayout per ad, up to adCount: it reports the impression when the app dispatches its
     * render, and its close button tells the flow listener.
     */
    private List<RenderLayout> renderLayouts(List<YdNativePojo> ads) {
        List<RenderLayout> layouts = new ArrayList<>();
        // Stops at whichever is smaller: 3 ads served with adCount 2 give 2 layouts, and 1 ad
        // served with adCount 2 gives 1.
        for (int i = 0; i < ads.size() && i < adCount; i++) {
            RenderLayout layout = new RenderLayout(activity);
            AdViewCloseLayout closeLayout = new AdViewCloseLayout(activity, adViewManagerReference.get());
            closeLayout.setRation(ration);
            // The ad view fills the close layout's width and wraps its height.
            closeLayout.addView(S2sAds.adView(activity, ads.get(i), key, uuid, ration, flowListener),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Turns on the close button, which S2sAdsTest finds by closeButtonId and which stays
            // through removeAllViews.
            closeLayout.setCloceBtn(true);
            // The callback is given the outer RenderLayout, so a close hands the flow listener
            // that layout, as the flow test asserts with recorder.closed.
            closeLayout.setAdapterAndCallback(this, new S2sFlowCloseCallback(layout, flowListener));
            layout.addView(closeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every onRender call reports one impression for this layout; rendering one of two
            // layouts gives one /log/newMimpr request.
            layout.setRenderListener(new RenderListener() {
                @Override
                public void onRender() {
                    AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
                }
            });
            layouts.add(layout);
        }
        return layouts;
    }
}
