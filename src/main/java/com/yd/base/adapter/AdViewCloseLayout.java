/*
 * A RelativeLayout that holds an ad view and an optional close button, and turns a touch on the
 * button area into a closeAd call. The constructor records the screen width, the display density
 * and a soft reference to the manager. setRation and setAdapterAndCallback have to be called
 * first, because dispatchTouchEvent only intercepts when a callback is set and the button exists.
 * setCloceBtn adds or removes the button, removeAllViews leaves it in place, and onMeasure caps
 * the size whenever maxWidth or maxHeight is above zero.
 */
package com.yd.base.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.manager.AdViewManager;
import com.yd.base.pojo.Ration;
import com.yd.config.utils.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * yd广告适配器的适配布局，关闭按钮
 *
 */
public class AdViewCloseLayout extends RelativeLayout {

    private Ration ration;//广告公司的用户后台配置信息

    /**
     * 广告关闭按钮的唯一标识
     */
    public static final int closeButtonId = 1000001;
    /**
     * Button side in pixels. setCloceBtn recalculates it from layoutWidth, and
     * isTouchOnCloseButton reads whatever value it currently holds.
     */
    private int closeButtonSize = 38;

    private AdViewAdapterCallback callback;
    private SoftReference<AdViewBaseAdapter> adapterReference;
    private SoftReference<AdViewManager> managerReference;

    // 布局的最大宽高，0表示不限制
    private int maxWidth = 0;
    private int maxHeight = 0;

    //布局宽度，初始化为屏幕宽度
    private int layoutWidth = 480;
    /**
     * The constructor overwrites both widths, so these starting numbers never reach layout.
     */
    private int screenWidth = 854;
    /**
     * Display density, used to convert the touch margin into pixels.
     */
    private double dpScale;

    /**
     * 构造函数的初始化，得到屏幕基本信息和广告的基本信息
     */
    public AdViewCloseLayout(Context context, AdViewManager adManager) {
        super(context);
        // layoutWidth takes the device width, so the button and its touch box are placed against
        // the screen's right edge, not against this view's measured width.
        layoutWidth = DisplayUtil.getMobileWidth(context.getApplicationContext());
        screenWidth = DisplayUtil.getMobileWidth(context.getApplicationContext());
        dpScale = context.getResources().getDisplayMetrics().density;

        //广告适配器的管理者
        this.managerReference = new SoftReference<>(adManager);
    }

    public void setRation(Ration ration) {
        this.ration = ration;
    }

    public void setAdapterAndCallback(AdViewBaseAdapter adapter, AdViewAdapterCallback cb) {
        adapterReference = new SoftReference<>(adapter);
        this.callback = cb;
    }

    // 移除除关闭按钮以外的所有子视图
    @Override
    public void removeAllViews() {
        int count = getChildCount();

        // The loop walks from the last child down, so removing index i does not shift the children
        // that are still to be visited.
        for (int i = count - 1; i >= 0; i--) {
            if (null != getChildAt(i) && getChildAt(i).getId() != closeButtonId) {
                removeViewAt(i);
            }
        }
    }

    // 点击关闭按钮时，通知回调关闭广告
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event inside the button box is consumed, including DOWN and MOVE, so the ad
        // underneath never receives it; closeAd fires only on ACTION_UP.
        if (null != callback && null != findViewById(closeButtonId) && isTouchOnCloseButton(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AdViewManager manager = managerReference.get();
                // The key passed here comes from the manager, not from this layout.
                callback.closeAd(getContext(), manager, ration, manager.key);
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private  boolean isTouchOnCloseButton(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int h = getHeight();
        // Example: density 2.0 gives (int)4.0 * 2 = 8 px of margin. With layoutWidth 1080 and
        // closeButtonSize 56, x runs from 1080 - 112 - 8 = 960 to 1080 - 4 = 1076, and y runs from
        // h/2 - 36 to h/2 + 36.
        int margin = (int) (dpScale * 2) * 2;
        // The box reaches two button widths to the left, so the touch target is wider than the
        // drawn button.
        int left = layoutWidth - 2 * closeButtonSize - margin;
        int right = layoutWidth - (margin / 2);
        int top = h / 2 - closeButtonSize / 2 - margin;
        int bottom = h / 2 + closeButtonSize / 2 + margin;
        if (x >= left && x <= right && y >= top && y <= bottom) {
            return true;
        }

        return false;
    }

    /**
     * 设置是否显示关闭按钮
     */
    public void setCloceBtn(boolean isclose) {
        if (!isclose) {
            View view = findViewById(closeButtonId);
            if (null != view) {
                removeView(view);
            }
        } else {
            String png = "/assets/close_ad_btn.png";
            // Example: layoutWidth 1080 gives 1080 / 6.4 = 168.75, then / 3 = 56.25, which
            // truncates to 56 px.
            closeButtonSize = (int) ((this.layoutWidth / 6.4)/3);
            ImageView imageView = new ImageView(getContext());
            imageView.setId(closeButtonId);
            imageView.setClickable(true);
            // The image comes from a class-path resource, and try-with-resources closes the stream
            // afterwards.
            try (InputStream in = this.getClass().getResourceAsStream(png)) {
                imageView.setBackgroundDrawable(new BitmapDrawable(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            // Places the button 2 px in from the right edge of a layoutWidth-wide area.
            // CENTER_VERTICAL matches the vertical centre that isTouchOnCloseButton tests.
            param.leftMargin = this.layoutWidth - closeButtonSize - 2;
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(imageView, param);
        }
    }

    @Override
    // 宽高超过设定的上限时，按上限测量
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父类给出的宽度
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //父类给出的长度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //设置了最大宽度且父类给出的宽度更大时，限制宽度
        if (maxWidth > 0 && widthSize > maxWidth) {
            // AT_MOST still lets the content be smaller. For example, maxWidth 600 with a parent
            // offering 1080 measures the layout at no more than 600.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        //设置了最大高度且父类给出的高度更大时，限制高度
        if (maxHeight > 0 && heightSize > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
