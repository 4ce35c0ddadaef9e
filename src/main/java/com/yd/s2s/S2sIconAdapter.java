/*
 * Serves an icon through the platform's own s2s loader. initAdapter copies the key, uuid and size
 * from the icon manager, then fetches the listener registered under the key with "_icon". handle()
 * then requests one ad of the first ad place's type. On success the first ad becomes an ImageView
 * sized width by height, an impression is reported, the listener receives the view, and
 * onSuccess() follows; failures go to S2sAds.fail. initAdapter must run before handle(), since
 * handle() returns silently while the listener is null.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.base.adapter.AdViewBaseAdapter;
import com.yd.base.api.AdEventReporter;
import com.yd.base.api.S2sAdLoader;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.manager.AdViewIconManager;
import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.Ration;
import com.yd.base.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.util.List;

/**
 * The platform's own icon ("s2s_8"): a view of the icon manager's width and height.
 */
public class S2sIconAdapter extends AdViewBaseAdapter {
    private AdViewIconListener iconListener;
    private int width;
    private int height;

    @Override
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
        // The cast needs an Activity: any other Context throws ClassCastException here, before any
        // field is set.
        this.activity = (Activity) context;
        AdViewIconManager iconManager = (AdViewIconManager) adViewManagerReference.get();
        this.key = iconManager.key;
        this.uuid = iconManager.uuid;
        this.width = iconManager.width;
        this.height = iconManager.height;
        this.iconListener = (AdViewIconListener) adManager.getAdInterface(key, "_icon");
    }

    @Override
    public void handle() {
        if (null == iconListener) {
            return;
        }
        S2sAdLoader.getInstance().requestAds(activity, key, ration.adplaces.get(0).type, 1, new S2sAdLoader.S2sAdListener() {
            @Override
            public void onAds(List<YdNativePojo> ads) {
                // When isNeedShowAds is false the response is dropped: no view is built, no
                // impression is reported and no success callback runs.
                if (!isNeedShowAds) {
                    return;
                }
                // Only the first ad is used, matching the count of 1 requested above.
                ImageView view = S2sAds.adView(activity, ads.get(0), key, uuid, ration, iconListener);
                // Applies the manager's size in pixels before the listener sees the view; e.g.
                // setWidth(120).setHeight(80) gives params of 120 by 80, as the icon test checks.
                view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
                iconListener.onAdDisplay(view);
                onSuccess();
            }

            @Override
            public void onFailed(YdError error) {
                S2sAds.fail(activity, key, uuid, ration, iconListener, error);
            }
        });
    }
}
