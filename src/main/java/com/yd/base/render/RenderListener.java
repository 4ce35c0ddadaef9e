/*
 * Single callback run when a RenderLayout's dispatchRender is called.
 */
package com.yd.base.render;

public interface RenderListener {
    void onRender();
}
