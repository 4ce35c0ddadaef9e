/*
 * Callback for icon ads, handed the View to show when the ad displays.
 */
package com.yd.base.interfaces;

import android.view.View;

public interface AdViewIconListener extends AdViewListener {
	void onAdDisplay(View view);
}
