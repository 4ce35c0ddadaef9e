/*
 * Makes a FrameLayout the whole screen and hands it to a YdBanner built with a key and a listener,
 * then starts the request in onCreate. onDestroy destroys the banner before the activity goes. The
 * listener sets answered on either onReceived or onAdFailed, which is the flag BannerExample polls
 * to know the request has finished.
 */
package com.yd.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdBanner;

/**
 * An app's screen with a banner: it requests one for its own container and writes each callback.
 */
public class BannerExampleActivity extends Activity {
    public FrameLayout container;
    public YdBanner banner;
    /**
     * Stays false until a success or failure callback arrives; a click leaves it unchanged.
     */
    public boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // The container given here is the same view set as content, so whatever the banner adds to
        // it is what appears on screen.
        banner = new YdBanner.Builder(this).setKey("banner-key").setContainer(container)
                .setBannerListener(new AdViewBannerListener() {
                    @Override
                    public void onReceived() {
                        answered = true;
                        System.out.println("onReceived");
                    }

                    @Override
                    public void onAdClick() {
                        System.out.println("onAdClick");
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        answered = true;
                        System.out.println("onAdFailed: " + error);
                    }
                }).build();
        banner.requestBanner();
    }

    @Override
    protected void onDestroy() {
        banner.destroy();
        super.onDestroy();
    }
}
