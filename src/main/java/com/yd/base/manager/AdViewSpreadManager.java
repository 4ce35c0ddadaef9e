/*
 * Runs a "_spread" ad request on one shared instance and builds the views that the ad fills.
 * request stores its inputs, registers the listener, lays out an ad holder and a hidden skip label
 * in the given container, and arms a 5 second timeout. It then posts the config load to the main
 * thread. The config result takes the same path as in the other managers, except that a null
 * config also falls back to s2s. The timeout reads adViewAdapter, which requestAd or doS2sMode
 * set, to tell whether an ad came back in time.
 */
package com.yd.base.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.api.AdConfigLoader;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DisplayUtil;

import java.lang.ref.WeakReference;

public class AdViewSpreadManager extends AdViewManager {
    private static AdViewSpreadManager mInstance;
    /**
     * Skip label rebuilt on every request; it starts invisible, and nothing here shows it or
     * attaches skipClickListener to it.
     */
    public TextView skipView;
    /**
     * Full-size RelativeLayout added to the container to hold the ad content, rebuilt on every
     * request.
     */
    public ViewGroup viewGroup;
    public View.OnClickListener skipClickListener;
    private Handler postHandler;
    /**
     * timeoutHandler holds the pending 5 second check and is bound to the looper of the thread
     * that called request.
     */
    private Handler timeoutHandler;
    private RelativeLayout container;

    private AdViewSpreadManager() {
    }

    public static AdViewSpreadManager getInstance() {
        if (null == mInstance) {
            mInstance = new AdViewSpreadManager();
        }
        return mInstance;
    }

    /**
     * container must be non-null because initView clears it and adds to it, and contextRef must
     * still hold a Context. The plain new Handler() below needs a Looper on the calling thread, as
     * Android requires.
     */
    public void request(final WeakReference<Context> contextRef, final String key, RelativeLayout container
            , View.OnClickListener skipClickListener, final AdViewSpreadListener adViewAdInterface) {
        this.contextRef = contextRef;
        this.container = container;
        this.key = key;
        this.skipClickListener = skipClickListener;
        setAdListener(key, "_spread", adViewAdInterface);
        initView(this.contextRef.get());

        // A timeout still pending from an earlier request is dropped first, and so is that
        // request's adapter, so that the timeout reads only this request's.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        adViewAdapter = null;
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5000 ms a failure with code 7423 is reported unless an adapter exists and
                // has set isAdReturn. An adapter that exists but has not returned is also told
                // requestTimeout. If the ad has returned, nothing happens.
                if (adViewAdapter == null || !adViewAdapter.isAdReturn) {
                    adViewAdInterface.onAdFailed(new YdError(7423, "拉取广告时间超时"));
                    if (adViewAdapter != null) {
                        adViewAdapter.requestTimeout();
                    }
                }
            }
        }, 5000);

        // The config load always starts on the main thread, after request has returned, even when
        // request was called from elsewhere; the timeout is already armed by then.
        postHandler = new Handler(Looper.getMainLooper());
        postHandler.post(new Runnable() {
            @Override
            public void run() {
                AdConfigLoader.getInstance().requestAdConfig(contextRef.get(), key, adViewAdInterface, new ApiListener() {
                    @Override
                    public void onSuccess(AdRation adRation) {
                        if (adRation != null) {
                            uuid = adRation.uuid;
                            if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
                                Ration ration = getRation(adRation.advertiser);
                                requestAd(ration, "_spread");
                            } else {
                                doS2sMode("_spread");
                            }
                        }else  {
                            doS2sMode("_spread");
                        }
                    }

                    @Override
                    public void onFailed() {
                        doS2sMode("_spread");
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // The base clears the shared listeners and destroys the adapter. The pending timeout is
        // then removed so it cannot report a failure after destroy.
        super.destroy();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
        postHandler = null;
    }

    /**
     * removeAllViews drops whatever an earlier request added, so repeated requests do not stack
     * views. The skip label is added after the ad holder, so it draws above it.
     */
    private void initView(Context context) {
        viewGroup = new RelativeLayout(context);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(contentParams);
        container.removeAllViews();
        container.addView(viewGroup);

        skipView = new TextView(context);
        // The label is 70 by 24 dp converted to pixels, pinned to the top right with 10 dp top and
        // right margins.
        RelativeLayout.LayoutParams skipViewParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 70), DisplayUtil.dip2px(context, 24));
        skipViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = DisplayUtil.dip2px(context, 10);
        skipViewParams.setMargins(0, margin, margin, 0);
        skipView.setLayoutParams(skipViewParams);
        skipView.setTextSize(12);
        skipView.setGravity(Gravity.CENTER);
        float radius = DisplayUtil.dip2px(context, 15);
        // With distance at 0, the outer and inner corner radii are both 15 dp; the eight entries
        // are x and y radii for the four corners.
        int distance = 0;
        float[] outsideRadius = new float[8];
        float[] insideRadius = new float[8];
        for (int i = 0; i < 8; ++i) {
            outsideRadius[i] = radius + distance;
            insideRadius[i] = radius;
        }
        // With no inset the shape has no inner cut-out, so the whole rounded rect is filled.
        ShapeDrawable bgDraw = new ShapeDrawable(new RoundRectShape(outsideRadius, null, insideRadius));
        // The ARGB string gives a translucent black fill.
        int color = Color.parseColor("#80000000");
        bgDraw.getPaint().setColor(color);
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            skipView.setBackground(bgDraw);
        } else {
            skipView.setBackgroundDrawable(bgDraw);
        }

        skipView.setVisibility(View.INVISIBLE);
        container.addView(skipView);
    }
}
