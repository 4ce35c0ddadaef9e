/*
 * Callback for banner ads, adding onReceived to the shared click and failure callbacks.
 */
package com.yd.base.interfaces;

public interface AdViewBannerListener extends AdViewListener {
	void onReceived();
}
