/*
 * Exercises AdConfigLoader and AdEventReporter against the server. The config tests request by key
 * and wait on apiListener, which records either the parsed AdRation or a failure flag; unknown and
 * garbled keys must end in onFailed. The report tests check two things: error reports queued
 * behind a blocked scheduler each send their own values, and an impression for a ration without ad
 * places sends nothing while a later error report still goes out.
 */
package com.yd.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yd.AdTestSupport;
import com.yd.base.interfaces.ApiListener;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.AdRation;
import com.yd.base.pojo.Ration;
import com.yd.config.utils.ScheduledExecutorUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

public class AdConfigAndReportTest extends AdTestSupport {
    private AdRation config;
    private boolean failed;

    /**
     * Its callbacks set fields that the test thread polls through waitFor until one of them
     * changes.
     */
    private final ApiListener apiListener = new ApiListener() {
        @Override
        public void onSuccess(AdRation adRation) {
            config = adRation;
        }

        @Override
        public void onFailed() {
            failed = true;
        }
    };

    @Test
    public void configIsDecryptedIntoAdRation() throws Exception {
        AdConfigLoader.getInstance().requestAdConfig(activity, "banner-key", recorder, apiListener);
        // The loader answers asynchronously, so the field is polled rather than read right after
        // the call.
        waitFor(() -> config != null);
        assertEquals("uuid-banner", config.uuid);
        Ration ration = config.advertiser.get(0);
        assertEquals("Google_1", ration.typeKey);
        assertEquals("gg-banner-1", ration.adplaces.get(0).adPlaceId);
    }

    @Test
    public void unknownKeyReachesOnFailed() throws Exception {
        AdConfigLoader.getInstance().requestAdConfig(activity, "no-such-key", recorder, apiListener);
        waitFor(() -> failed);
        // recorder is passed as the ad listener too, and an unknown key must not reach it: only
        // apiListener hears of the failure.
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void garbledConfigReachesOnFailed() throws Exception {
        AdConfigLoader.getInstance().requestAdConfig(activity, "garbled-key", recorder, apiListener);
        waitFor(() -> failed);
        assertEquals(null, config);
    }

    @Test
    public void reportsQueuedTogetherKeepTheirOwnValues() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Holds a scheduler task on the latch, so both reports below are issued while it is
        // blocked and must still send their own ration, code and message once released.
        ScheduledExecutorUtil.getInstance().getScheduler().execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        AdEventReporter.getInstance().reportError(activity, "media", "pid", rationOf(11), "41", "first");
        AdEventReporter.getInstance().reportError(activity, "media", "pid", rationOf(12), "42", "second");
        // Released only after both calls returned, so each report's values must already have been
        // captured when it was called.
        release.countDown();
        waitFor(() -> requests("/log/newErrorLog").size() == 2);
        String errors = requests("/log/newErrorLog").toString();
        // [^,]* keeps each match inside one request of the list's toString, so advId=11 must pair
        // with code 41 and message "first" in the same request, and likewise for 12.
        assertTrue(errors, errors.matches(".*advId=11&[^,]*code=41&message=first.*")
                && errors.matches(".*advId=12&[^,]*code=42&message=second.*"));
    }

    private static Ration rationOf(int advertiserId) {
        Ration ration = new Ration();
        AdPlace adPlace = new AdPlace();
        adPlace.advertiserId = advertiserId;
        ration.adplaces = Collections.singletonList(adPlace);
        return ration;
    }

    @Test
    public void aRationWithNoAdPlaceSendsNothing() throws Exception {
        // A ration with an empty ad place list; the impression call for it must not produce a
        // /log/newMimpr request.
        Ration empty = new Ration();
        empty.adplaces = new ArrayList<>();
        AdEventReporter.getInstance().reportImpression(activity, "media", "pid", empty);

        Ration ration = new Ration();
        AdPlace adPlace = new AdPlace();
        adPlace.advertiserId = 9;
        adPlace.type = 3;
        ration.adplaces = Collections.singletonList(adPlace);
        // Issued after the empty impression, so by the time this error request is seen, the
        // earlier impression would also have had its chance to be sent.
        AdEventReporter.getInstance().reportError(activity, "media", "pid", ration, "42", "no fill");
        waitForRequest("/log/newErrorLog");
        assertTrue(requests().toString(), requests("/log/newMimpr").isEmpty());
        String error = requests("/log/newErrorLog").get(0);
        // The message is form-encoded, so the space in "no fill" arrives as a plus.
        assertTrue(error, error.contains("advId=9") && error.contains("code=42") && error.contains("message=no+fill"));
    }
}
