/*
 * Shared base for the Robolectric tests. The ad server starts once per class. Each test gets a
 * freshly set-up Activity, an active Wi-Fi network, and a mark of how many requests the server had
 * already logged, so requests() sees only this test's traffic. waitFor drives the main looper and
 * the wall clock together until a condition holds, and the request helpers filter that traffic by
 * path. Recorder implements every listener interface, logging each callback as a string and
 * keeping its payload. After each test the managers' shared state is destroyed so one test's
 * listeners do not reach the next.
 */
package com.yd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewFlowListener;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.pojo.YdNativePojo;
import com.yd.base.render.RenderLayout;
import com.yd.config.exception.YdError;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * An online device with a started Activity, the stand-in ad server, and a listener that records.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {
    protected Activity activity;
    protected Recorder recorder = new Recorder();
    /**
     * Size of AdServer.requests() when the test began; entries before it belong to earlier tests
     * in the same server run.
     */
    private int firstRequest;

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @Before
    public void setUpDevice() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setOnline(true);
        // Taken last in setup, so requests() counts only from here.
        firstRequest = AdServer.requests().size();
    }

    /** As an app's destroy() does: clears the listeners and rations that all managers share. */
    @After
    public void destroyManagers() {
        AdViewBannerManager.getInstance().destroy();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is set as no active network info at all rather than a disconnected one; the
        // offline tests then expect error code 0 synchronously.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper, 16 ms of its clock a turn, until the condition holds; fails after 10 s. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is wall time, not looper time, so it also bounds waits on background work
        // such as the HTTP calls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; events " + recorder.events + ", requests " + requests());
            }
            // Advances the paused main looper's clock so posted and delayed callbacks run; the
            // sleep then lets background threads progress between turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /** The server's requests since this test began. */
    protected List<String> requests() {
        List<String> all = AdServer.requests();
        // Recomputed on every call, so a waitFor condition built on it sees requests that arrived
        // since the last turn.
        return all.subList(firstRequest, all.size());
    }

    protected List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String request : requests()) {
            // Requiring "?" right after the path keeps "/log/newMimpr" from matching a longer path
            // that merely starts with it.
            if (request.startsWith(path + "?")) {
                found.add(request);
            }
        }
        return found;
    }

    protected void waitForRequest(String path) throws InterruptedException {
        waitFor(() -> !requests(path).isEmpty());
    }

    /**
     * One object serves every listener type, so a test passes recorder to any builder and asserts
     * on events or on the kept payloads.
     */
    public static class Recorder implements AdViewBannerListener, AdViewSpreadListener, AdViewInterstitialListener,
            AdViewIconListener, AdViewNativeListener, AdViewFlowListener {
        public final List<String> events = new ArrayList<>();
        public YdError error;
        public View icon;
        public YdNativePojo nativeAd;
        public List<RenderLayout> flowViews;
        public RenderLayout closed;

        public boolean has(String event) {
            return events.contains(event);
        }

        @Override public void onAdClick() { events.add("onAdClick"); }
        /**
         * The event carries the code, e.g. "onAdFailed 7423", so tests can wait for one specific
         * failure.
         */
        @Override public void onAdFailed(YdError error) { this.error = error; events.add("onAdFailed " + error.getCode()); }
        @Override public void onReceived() { events.add("onReceived"); }
        @Override public void onAdDisplay() { events.add("onAdDisplay"); }
        @Override public void onAdClose() { events.add("onAdClose"); }
        /**
         * All three onAdDisplay overloads log the same event; only the payload field they set
         * differs.
         */
        @Override public void onAdDisplay(View view) { icon = view; events.add("onAdDisplay"); }
        @Override public void onAdDisplay(YdNativePojo ad) { nativeAd = ad; events.add("onAdDisplay"); }
        @Override public void onReceived(List<RenderLayout> views) { flowViews = views; events.add("onReceived"); }
        @Override public void onAdClosed(RenderLayout view) { closed = view; events.add("onAdClosed"); }
    }
}
