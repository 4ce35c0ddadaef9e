/*
 * Checks the splash flow. A request fills the container with the ad and a skip TextView as its
 * last child, counts down once per second, and closes exactly once. Other cases cover an empty key
 * rejected without any request, and a 5 s deadline that fails with 7423 when no ad arrives. The
 * rest cover a hidden splash view reported as 7424, and rollover from a failed Google load to the
 * next advertiser.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.AdTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YdSpreadTest extends AdTestSupport {
    private RelativeLayout container;

    private YdSpread requestSpread(String key) {
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        YdSpread spread = new YdSpread.Builder(activity).setKey(key).setContainer(container)
                .setSkipOnClickListener(v -> recorder.events.add("skip")).setSpreadListener(recorder).build();
        spread.requestSpread();
        return spread;
    }

    private TextView skipView() {
        // The skip view is taken as the container's last child, added after the ad content.
        return (TextView) container.getChildAt(container.getChildCount() - 1);
    }

    @Test
    public void googleSplashDisplaysCountsDownAndClosesOnce() throws Exception {
        YdSpread spread = requestSpread("splash-key");
        waitFor(() -> recorder.has("onAdDisplay"));
        assertEquals(View.VISIBLE, skipView().getVisibility());
        List<String> shown = new ArrayList<>();
        // Collects each distinct skip text in order while waiting for the close, so a text seen on
        // several turns is recorded once.
        waitFor(() -> {
            String text = skipView().getText().toString();
            if (!text.isEmpty() && !shown.contains(text)) {
                shown.add(text);
            }
            return recorder.has("onAdClose");
        });
        // Five ticks from 5s down to 1s, and only then onAdClose.
        assertEquals(Arrays.asList("5s | Skip", "4s | Skip", "3s | Skip", "2s | Skip", "1s | Skip"), shown);
        skipView().performClick();
        assertTrue(recorder.has("skip"));
        waitForRequest("/log/newMimpr");
        assertTrue(requests("/log/newMimpr").get(0).contains("pid=uuid-splash"));
        // destroy() after the countdown's own close must not close again. After sleeping and
        // draining the looper, onAdClose appears once and no failure was reported.
        spread.destroy();
        // The wall-clock sleep lets background work finish before the looper's pending tasks are
        // run.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(recorder.events, "onAdClose"));
        assertTrue(recorder.events.toString(), recorder.events.stream().noneMatch(e -> e.startsWith("onAdFailed")));
    }

    @Test
    public void emptyKeyShowsAToastAndRequestsNothing() throws Exception {
        requestSpread("");
        assertEquals("参数不齐全", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(requests().isEmpty());
    }

    @Test
    public void noAdInFiveSecondsFailsWith7423() throws Exception {
        // A first splash is shown and destroyed before the real check, so the deadline is tested
        // on a second request made after an earlier splash.
        YdSpread earlier = requestSpread("s2s-key");
        waitFor(() -> recorder.has("onAdDisplay"));
        earlier.destroy();
        requestSpread("no-such-key");
        // 4.9 s of looper time is just under the 5 s deadline, so no 7423 yet; the next 0.2 s
        // crosses it and the failure must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(recorder.events.toString(), !recorder.has("onAdFailed 7423"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(recorder.events.toString(), recorder.has("onAdFailed 7423"));
    }

    @Test
    public void invisibleContainerIsReportedAs7424() throws Exception {
        requestSpread("splash-key");
        // Hides the first child right after the request, before the ad can display.
        container.getChildAt(0).setVisibility(View.INVISIBLE);
        waitForRequest("/log/newErrorLog");
        // The 7424 failure is logged to the server as well as delivered to the listener, and the
        // ad never displays.
        assertTrue(requests("/log/newErrorLog").get(0).contains("code=7424"));
        waitFor(() -> recorder.has("onAdFailed 7424"));
        assertTrue(!recorder.has("onAdDisplay"));
    }

    @Test
    public void failedGoogleLoadRollsOverToTheOtherAdvertiser() throws Exception {
        requestSpread("splash-rollover-key");
        waitFor(() -> recorder.has("onAdDisplay"));
        waitForRequest("/log/newMimpr");
        // The first advertiser's failed load is logged as an error for advId 5, and the impression
        // then comes from advId 6.
        assertTrue(requests("/log/newErrorLog").get(0).contains("advId=5"));
        assertTrue(requests("/log/newMimpr").get(0).contains("advId=6"));
    }
}
