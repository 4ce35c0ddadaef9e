/*
 * Callback for native ads, handed a YdNativePojo when the ad displays.
 */
package com.yd.base.interfaces;

import com.yd.base.pojo.YdNativePojo;

public interface AdViewNativeListener extends AdViewListener {
	void onAdDisplay(YdNativePojo nativePojo);
}
