/*
 * Checks the banner path with Google as the network. A keyed request fills the container with an
 * AdView and logs an impression carrying advertiser, uuid, key and type; a click then reaches both
 * the listener and the click log. Other cases cover an offline failure with no traffic, a blocked
 * region, rollover from a failed Google load to the second advertiser, and rollover past a network
 * that has no registered adapter.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.yd.AdTestSupport;

import org.junit.Test;

public class YdBannerTest extends AdTestSupport {

    private FrameLayout requestBanner(String key) {
        FrameLayout container = new FrameLayout(activity);
        // Set as the content view so the container is attached while the ad loads.
        activity.setContentView(container);
        new YdBanner.Builder(activity).setKey(key).setContainer(container).setBannerListener(recorder).build()
                .requestBanner();
        return container;
    }

    @Test
    public void bannerIsShownReportedAndClicked() throws Exception {
        FrameLayout container = requestBanner("banner-key");
        waitFor(() -> recorder.has("onReceived"));
        assertTrue(container.getChildAt(0) instanceof AdView);
        waitForRequest("/log/newMimpr");
        String impression = requests("/log/newMimpr").get(0);
        assertTrue(impression, impression.contains("advId=5") && impression.contains("pid=uuid-banner")
                && impression.contains("mid=banner-key") && impression.contains("advtp=1"));

        container.getChildAt(0).performClick();
        assertTrue(recorder.has("onAdClick"));
        waitForRequest("/log/newMclick");
        assertTrue(requests("/log/newMclick").get(0).contains("pid=uuid-banner"));
    }

    @Test
    public void offlineFailsWithCodeZeroAndNoRequest() throws Exception {
        setOnline(false);
        requestBanner("banner-key");
        // Offline fails at once with code 0, so the error is read without waiting.
        assertEquals(0, recorder.error.getCode());
        // A short pause gives any stray request time to reach the server before asserting that
        // none was made.
        Thread.sleep(200);
        assertTrue(requests().isEmpty());
    }

    @Test
    public void blockedRegionFails() throws Exception {
        requestBanner("blocked-key");
        waitFor(() -> recorder.error != null);
        assertEquals("当前区域已被屏蔽", recorder.error.getMsg());
    }

    @Test
    public void failedGoogleLoadRollsOverToTheOtherAdvertiser() throws Exception {
        FrameLayout container = requestBanner("banner-rollover-key");
        waitFor(() -> recorder.has("onReceived"));
        assertTrue(container.getChildAt(0) instanceof AdView);
        waitForRequest("/log/newMimpr");
        // A failed first load must hand over to advertiser 6, the one that then logs the
        // impression.
        assertTrue(requests("/log/newMimpr").get(0).contains("advId=6"));
    }

    @Test
    public void unregisteredNetworkRollsOverToARegisteredOne() throws Exception {
        requestBanner("unknown-network-key");
        waitFor(() -> recorder.has("onReceived"));
        waitForRequest("/log/newMimpr");
        // The unregistered network is passed over and advertiser 5 serves and reports the banner.
        assertTrue(requests("/log/newMimpr").get(0).contains("advId=5"));
    }
}
