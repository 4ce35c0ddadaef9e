/*
 * RelativeLayout that passes a render event to one RenderListener. dispatchRender calls the
 * listener directly, so setRenderListener must have set a non-null one first.
 */
package com.yd.base.render;

import android.content.Context;
import android.widget.RelativeLayout;

public class RenderLayout extends RelativeLayout {
    private RenderListener renderListener;

    public RenderLayout(Context context) {
        super(context);
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void dispatchRender(){
        renderListener.onRender();
    }
}
