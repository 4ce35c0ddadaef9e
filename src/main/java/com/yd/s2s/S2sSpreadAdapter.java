/*
 * Fills the splash container with the platform's own ad. Once isConfigDataReady() holds, one ad of
 * the ad place's type is requested. Its view is added to viewGroup at full width and height, an
 * impression is reported, and onYdAdSuccess() follows. Load failures go through the disposeError
 * override to S2sAds.fail.
 */
package com.yd.s2s;

import android.view.ViewGroup;

import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.api.AdEventReporter;
import com.yd.base.api.S2sAdLoader;
import com.yd.base.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.util.List;

/**
 * The platform's own splash ("s2s_7"): the ad's image fills the splash container.
 */
public class S2sSpreadAdapter extends AdViewSpreadAdapter {

    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        S2sAdLoader.getInstance().requestAds(activity, key, adPlace.type, 1, new S2sAdLoader.S2sAdListener() {
            @Override
            public void onAds(List<YdNativePojo> ads) {
                // A response after isNeedShowAds turned false leaves the container untouched and
                // reports nothing.
                if (!isNeedShowAds) {
                    return;
                }
                viewGroup.addView(S2sAds.adView(activity, ads.get(0), key, uuid, ration, listener),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Reported only after the view is in the container; the splash test expects
                // advtp=7 in this request.
                AdEventReporter.getInstance().reportImpression(activity, key, uuid, ration);
                onYdAdSuccess();
            }

            @Override
            public void onFailed(YdError error) {
                disposeError(error);
            }
        });
    }

    @Override
    protected void disposeError(YdError error) {
        S2sAds.fail(activity, key, uuid, ration, listener, error);
    }
}
