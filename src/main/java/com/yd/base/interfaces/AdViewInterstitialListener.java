/*
 * Callback for interstitial ads, adding a display notice to the click and failure callbacks.
 */
package com.yd.base.interfaces;

public interface AdViewInterstitialListener extends AdViewListener {
	void onAdDisplay();
}
