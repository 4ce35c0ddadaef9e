/*
 * Drives each public ad type end to end through the platform's own s2s path. A builder whose key's
 * config leads to s2s requests an ad, and the test waits for the recorder's callback. It then
 * checks the view produced, the s2s request's query, or the impression and click logs on the
 * server. Offline and bad-input cases check the synchronous failures and toasts, and the last test
 * checks AdViewCloseLayout's close button on its own.
 */
package com.yd.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.AdTestSupport;
import com.yd.base.adapter.AdViewCloseLayout;
import com.yd.base.manager.AdViewFlowManager;
import com.yd.base.render.RenderLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The platform's own s2s ads, reached when the config names no network or every network fails.
 */
public class S2sAdsTest extends AdTestSupport {

    @Test
    public void interstitialIsShownInADialogAndReported() throws Exception {
        new YdInterstitial.Builder(activity).setKey("s2s-key").setInterstitialListener(recorder).build().requestInterstitial();
        waitFor(() -> recorder.has("onAdDisplay"));
        // The adapter creates the Dialog itself, so Robolectric's latest dialog is the one it
        // showed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForRequest("/log/newMimpr");
        String impression = requests("/log/newMimpr").get(0);
        // pid is the config's uuid, and advtp=2 matches the interstitial's "s2s_2" type.
        assertTrue(impression, impression.contains("pid=uuid-s2s") && impression.contains("advtp=2"));
    }

    @Test
    public void interstitialNeedsAnActivity() {
        new YdInterstitial.Builder(activity.getApplicationContext()).setKey("s2s-key").setInterstitialListener(recorder)
                .build().requestInterstitial();
        // Checked with no waiting: an application Context is rejected synchronously with a toast.
        assertEquals("请传入持有Activity引用的Context", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeGivesTheFirstServedAd() throws Exception {
        new YdNative.Builder(activity).setKey("s2s-key").setNativeListener(recorder).build().requestNative();
        waitFor(() -> recorder.has("onAdDisplay"));
        // The native listener receives the data object of the first served ad itself, not a view.
        assertEquals("First ad", recorder.nativeAd.title);
        assertEquals("The first s2s ad", recorder.nativeAd.desc);
        assertEquals("https://www.ads.example:8081/landing/1", recorder.nativeAd.clickUrl);
        // A native request asks for type 3 and exactly one ad, the adapter's default adCount.
        assertTrue(requests("/yd3/s2s").get(0).contains("type=3&count=1"));
    }

    @Test
    public void nativeWithAnEmptyKeyShowsAToast() {
        new YdNative.Builder(activity).setKey("").setNativeListener(recorder).build().requestNative();
        // An empty key is rejected synchronously with a toast.
        assertEquals("参数不齐全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconHasTheRequestedSizeAndItsImage() throws Exception {
        new YdIcon.Builder(activity).setKey("s2s-key").setWidth(120).setHeight(80).setIconListener(recorder).build()
                .requestIcon();
        waitFor(() -> recorder.has("onAdDisplay"));
        ViewGroup.LayoutParams params = recorder.icon.getLayoutParams();
        // The builder's 120 by 80 reaches the view's layout params through the icon manager.
        assertEquals(120, params.width);
        assertEquals(80, params.height);
        // The image loads after onAdDisplay, so the drawable is awaited separately.
        waitFor(() -> ((ImageView) recorder.icon).getDrawable() != null);
    }

    @Test
    public void iconOfflineFailsWithCodeZero() {
        setOnline(false);
        new YdIcon.Builder(activity).setKey("s2s-key").setIconListener(recorder).build().requestIcon();
        // Read without waiting: when offline, the failure is delivered synchronously with code 0.
        assertEquals(0, recorder.error.getCode());
    }

    @Test
    public void flowGivesAdCountViewsThatReportOnRenderAndClose() throws Exception {
        YdFlow flow = new YdFlow.Builder(activity).setKey("s2s-key").setAdCount(2).setFlowListener(recorder).build();
        flow.requestFlowList();
        waitFor(() -> recorder.has("onReceived"));
        // setAdCount(2) asks for two ads and yields one layout per served ad, here two.
        assertEquals(2, recorder.flowViews.size());
        RenderLayout second = recorder.flowViews.get(1);
        // Only the second layout is rendered, so exactly one impression must be logged.
        second.dispatchRender();
        waitForRequest("/log/newMimpr");
        assertEquals(1, requests("/log/newMimpr").size());

        AdViewCloseLayout close = (AdViewCloseLayout) second.getChildAt(0);
        // Measured and laid out by hand at 320 by 60 so the button has real bounds to receive a
        // touch.
        close.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        close.layout(0, 0, 320, 60);
        View button = close.findViewById(AdViewCloseLayout.closeButtonId);
        // The button's centre in the close layout's own coordinates, where its touch events are
        // dispatched.
        float x = button.getLeft() + button.getWidth() / 2f, y = button.getTop() + button.getHeight() / 2f;
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        close.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The flow listener gets the enclosing RenderLayout, not the close layout that handled the
        // tap.
        assertEquals(second, recorder.closed);
        flow.destroy();
    }

    @Test
    public void flowOfflineFailsWithCodeZero() {
        setOnline(false);
        new YdFlow.Builder(activity).setKey("s2s-key").setAdCount(2).setFlowListener(recorder).build().requestFlowList();
        assertEquals(0, recorder.error.getCode());
    }

    @Test
    public void bannerFallsBackToS2sWhenGoogleFails() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // This key's config leads to a Google banner whose load fails, and the s2s banner then
        // fills the container.
        new YdBanner.Builder(activity).setKey("banner-fail-key").setContainer(container).setBannerListener(recorder)
                .build().requestBanner();
        waitFor(() -> recorder.has("onReceived"));
        View ad = container.getChildAt(0);
        assertTrue(ad instanceof ImageView);
        ad.performClick();
        assertTrue(recorder.has("onAdClick"));
        // The click opens the ad's clickUrl through a started Activity intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.ads.example:8081/landing/1", opened.getDataString());
        waitForRequest("/log/newMclick");
        assertTrue(requests("/log/newMclick").get(0).contains("advtp=1"));
    }

    @Test
    public void splashThroughS2sFillsTheContainer() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        YdSpread spread = new YdSpread.Builder(activity).setKey("s2s-key").setContainer(container)
                .setSpreadListener(recorder).build();
        spread.requestSpread();
        waitFor(() -> recorder.has("onAdDisplay"));
        // The image sits one level down, inside the first child that the splash puts into the
        // container.
        assertTrue(((ViewGroup) container.getChildAt(0)).getChildAt(0) instanceof ImageView);
        waitForRequest("/log/newMimpr");
        assertTrue(requests("/log/newMimpr").get(0).contains("advtp=7"));
        spread.destroy();
    }

    @Test
    public void noAdsFailAndAreReported() throws Exception {
        new YdNative.Builder(activity).setKey("empty-key").setNativeListener(recorder).build().requestNative();
        waitFor(() -> recorder.error != null);
        waitForRequest("/log/newErrorLog");
        // An empty ad response counts as a failure: the listener gets an error and an error log
        // carries the config's uuid.
        assertTrue(requests("/log/newErrorLog").get(0).contains("pid=uuid-empty"));
    }

    @Test
    public void closeLayoutKeepsItsCloseButtonThroughRemoveAllViews() {
        AdViewCloseLayout close = new AdViewCloseLayout(activity, AdViewFlowManager.getInstance());
        close.addView(new View(activity));
        close.setCloceBtn(true);
        // removeAllViews drops only the ad view; the close button stays, leaving one child.
        close.removeAllViews();
        assertEquals(1, close.getChildCount());
        assertNotNull(close.findViewById(AdViewCloseLayout.closeButtonId));
    }
}
