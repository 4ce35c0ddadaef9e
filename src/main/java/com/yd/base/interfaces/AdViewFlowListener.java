/*
 * Callback for flow ads: gets a list of RenderLayout views, and is told when one of them is
 * closed.
 */
package com.yd.base.interfaces;

import com.yd.base.render.RenderLayout;

import java.util.List;

public interface AdViewFlowListener extends AdViewListener {
	void onReceived(List<RenderLayout> views);

	void onAdClosed(RenderLayout view);
}
