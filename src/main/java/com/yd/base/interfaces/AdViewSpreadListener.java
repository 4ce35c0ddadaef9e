/*
 * Callback for spread ads, told when the ad displays and when it closes.
 */
package com.yd.base.interfaces;

public interface AdViewSpreadListener extends AdViewListener {
	void onAdDisplay();
	void onAdClose();
}
