/*
 * Drives BannerExampleActivity end to end under Robolectric: it starts AdServer, marks the device
 * as connected on Wi-Fi, and builds the activity. It then steps the main looper until the banner
 * listener sets answered, or until 500 steps pass. If an ad view landed in the container, it
 * clicks the first child and steps 100 more times so the click's work can finish. Finally it
 * prints each request AdServer recorded and destroys the activity, which destroys the banner too.
 */
package com.yd.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import adserver.AdServer;

/**
 * Runs BannerExampleActivity under Robolectric, the Android host here, against the stand-in ad
 * server, taps the banner, and prints what reached the server. Run: mvn test -Dtest=BannerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {

    @Test
    public void run() throws Exception {
        AdServer.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected TYPE_WIFI network active, DeviceUtil.isConnectInternet returns true and
        // getNetworkType returns "1".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // setup() runs create, start and resume, so onCreate has already called requestBanner when
        // this returns.
        ActivityController<BannerExampleActivity> controller = Robolectric.buildActivity(BannerExampleActivity.class).setup();
        BannerExampleActivity activity = controller.get();
        // The loop is capped at 500 steps of 16 ms of looper time each, so a server that never
        // answers ends the wait instead of hanging the test.
        for (int i = 0; i < 500 && !activity.answered; i++) {
            idle();
        }
        // No child means no ad view was added, for example after onAdFailed, and the tap is
        // skipped.
        if (activity.container.getChildCount() > 0) {
            System.out.println("the container holds " + activity.container.getChildAt(0) + "; tapping it");
            activity.container.getChildAt(0).performClick();
        }
        for (int i = 0; i < 100; i++) {
            idle();
        }
        for (String request : AdServer.requests()) {
            System.out.println("the server got " + request);
        }
        controller.destroy();
    }

    /**
     * Moves the main looper's clock forward by 16 ms to run due posts, then sleeps 10 ms of real
     * time so work on the SDK's background thread can progress and post back.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Thread.sleep(10);
    }
}
