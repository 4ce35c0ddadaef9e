/*
 * Base callback that the banner, flow, icon, interstitial, native and spread listeners all extend:
 * a click, or a failure carrying a YdError.
 */
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

public interface AdViewListener {
	void onAdClick();
	void onAdFailed(YdError error);
}
