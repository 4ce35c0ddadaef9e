/*
 * Helpers shared by the s2s adapters. adView returns an ImageView at once and fills it later: the
 * image is downloaded on the shared background executor and posted back to the main looper. A tap
 * on the view opens clickUrl, reports the click and calls the listener. fail reports an error and
 * passes it to the listener without handing over to another network.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.yd.base.api.AdEventReporter;
import com.yd.base.interfaces.AdViewListener;
import com.yd.base.pojo.Ration;
import com.yd.base.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.config.utils.ScheduledExecutorUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * What the platform's own s2s adapters share: an ad's view and the failure path.
 */
final class S2sAds {

    private S2sAds() {
    }

    /**
     * An ImageView of the ad's image, fetched off the main thread. A tap opens the ad's link,
     * reports the click and tells the listener.
     */
    static ImageView adView(final Activity activity, final YdNativePojo ad, final String key, final String uuid,
                            final Ration ration, final AdViewListener listener) {
        final ImageView view = new ImageView(activity);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ScheduledExecutorUtil.getInstance().getScheduler().execute(new Runnable() {
            @Override
            public void run() {
                // A malformed imgUrl or a failed download only logs a warning; the view stays
                // blank but still responds to taps.
                try (InputStream in = new URL(ad.imgUrl).openStream()) {
                    // decodeStream returns null for data that isn't an image, which posts null and
                    // leaves the view empty.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Views may only be changed on the main thread, so the bitmap is
                            // posted there.
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogcatUtil.getInstance().warn("s2s image failed: " + e);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When no app can open the link, only a warning is logged; the click is still
                    // reported and passed on.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)));
                } catch (ActivityNotFoundException e) {
                    LogcatUtil.getInstance().warn("no app opens " + ad.clickUrl);
                }
                AdEventReporter.getInstance().reportClick(activity, key, uuid, ration);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        return view;
    }

    /**
     * Reports the error and tells the listener. s2s is the last resort: nothing rolls over.
     */
    static void fail(Activity activity, String key, String uuid, Ration ration, AdViewListener listener, YdError error) {
        AdEventReporter.getInstance().reportError(activity, key, uuid, ration, String.valueOf(error.getCode()), error.getMsg());
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
