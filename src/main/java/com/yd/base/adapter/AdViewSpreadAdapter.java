/*
 * Base for splash adapters that also runs the skip countdown. initAdapter fetches the listener
 * registered with the "_spread" suffix. isConfigDataReady pulls the container, skip view and skip
 * listener from the manager and rejects a hidden container or a skip view measured under 3 dp.
 * onYdAdSuccess reports the display, reveals the skip view and, through onSuccess, starts a
 * one-second Timer whose task posts to a main-thread Handler. Each message writes the remaining
 * seconds into the skip view; once the count drops below zero, cancelTimer reports the close once
 * and stops the timer.
 */
package com.yd.base.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewSpreadManager;
import com.yd.base.pojo.AdPlace;
import com.yd.base.pojo.Ration;
import com.yd.base.util.AdViewUtil;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DisplayUtil;
import com.yd.config.utils.LogcatUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告类型的适配器插槽
 *
 */
public abstract class AdViewSpreadAdapter extends AdViewBaseAdapter {
    /**
     * %s receives the remaining time, such as "5s ", which is shown in red before the white skip
     * label.
     */
    private final String htmlText = "<font color='#df112a'>%s</font><font color='#ffffff'>| 跳过</font>";
    private final String enHtmlText = "<font color='#df112a'>%s</font><font color='#ffffff'>| Skip</font>";

    protected AdViewSpreadListener listener; // 开屏广告的监听类

    protected boolean isTickCancel = false; // 是否已结束倒计时,防止重复回调关闭
    protected ViewGroup viewGroup; // 广告容器
    protected TextView skipView; // 跳过按钮
    protected AdPlace adPlace; // 广告位参数信息
    protected View.OnClickListener skipClickListener; // 跳过按钮对应的监听类

    //计时工具类
    private Timer mTimer;
    //计时任务类
    private TimerTask mTimerTask;
    /**
     * Message code that marks countdown ticks for mHandler.
     */
    private static final int WHAT = 111;

    //默认计时时间
    private int secondsUntilFinished = 5;

    //使用Handler来发送消息，进而执行UI的更新(处理TimerTask因为不能在子线程中更新UI)
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT:
                    // Trace from 5: the first tick runs at once and shows 5, then 4, 3, 2 and 1
                    // follow. The sixth message draws nothing, takes the count from 0 to -1 and
                    // calls cancelTimer, so the close comes about five seconds after the display.
                    if (secondsUntilFinished > 0) {
                        doOnTick(secondsUntilFinished);
                    }
                    --secondsUntilFinished;
                    if (secondsUntilFinished < 0) {
                        //取消定时器的任务
                        cancelTimer();
                    }
                    break;
            }
        }
    };

    //取消定时器的任务
    protected void cancelTimer() {
        // isTickCancel makes onAdClose fire at most once, even when cancelTimer runs again.
        if (!isTickCancel) {
            isTickCancel = true;
            if (null == listener) {
                return;
            }
            listener.onAdClose();
        }
        // Cancelling stops later runs. A message already posted can still arrive, but with a
        // negative count it skips doOnTick and finds isTickCancel already set.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    // 中间插槽初始化具体化
    @Override
    protected void initAdapter(Context context, AdViewManager adManager, Ration ration) {
        super.initAdapter(context, adManager, ration);
        // The context has to be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.ration = ration;
        this.key = ((AdViewSpreadManager) adViewManagerReference.get()).key;
        this.uuid = ((AdViewSpreadManager) adViewManagerReference.get()).uuid;
        this.listener = (AdViewSpreadListener) adManager.getAdInterface(key, "_spread");
    }

    /**
     * Has to return true before a subclass requests; as a side effect it fills adPlace, viewGroup,
     * skipView and skipClickListener.
     */
    protected boolean isConfigDataReady() {
        if (null == listener) {
            LogcatUtil.getInstance().info("回调监听未初始化");
            return false;
        }
        if (null == activity) {
            YdError error = new YdError("未能获取到上下文");
            listener.onAdFailed(error);
            return false;
        }

        // Only the first ad place is used, and an empty list throws IndexOutOfBoundsException.
        adPlace = ration.adplaces.get(0);
        viewGroup = ((AdViewSpreadManager) adViewManagerReference.get()).viewGroup;
        skipView = ((AdViewSpreadManager) adViewManagerReference.get()).skipView;
        skipClickListener = ((AdViewSpreadManager) adViewManagerReference.get()).skipClickListener;

        //开屏万一携带的容器无效
        if (viewGroup == null) {
            // A missing container returns false without any error report, unlike a hidden one.
            return false;
        }

        if (viewGroup.getVisibility() != View.VISIBLE) {
            YdError error = new YdError(7424, "开屏容器不可见");
            // Coded errors go through disposeError, which each subclass implements.
            disposeError(error);
            return false;
        }

        if (skipView == null) {
            // A missing skip view also fails silently.
            return false;
        }

        //跳过按钮宽高不得小于3dp
        int tvWidth = skipView.getMeasuredWidth();
        int tvHeight = skipView.getMeasuredHeight();
        // getMeasuredWidth and getMeasuredHeight are 0 before the view has been measured, so a
        // skip view that has not been laid out yet fails this check.
        if (tvWidth < DisplayUtil.dip2px(activity, 3.0F) || tvHeight < DisplayUtil.dip2px(activity, 3.0F)) {
            YdError error = new YdError(7425, "跳过按钮宽高小于3dp");
            disposeError(error);
            return false;
        }
        return true;
    }

    protected abstract void disposeError(YdError error);

    protected void onYdAdSuccess() {
        if (null == listener) {
            return;
        }

        listener.onAdDisplay();
        // The skip view is shown and wired only when the manager supplied both the view and its
        // listener.
        if (null != skipView && null != skipClickListener) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(skipClickListener);
        }
        // This is the overridden onSuccess below, so the countdown starts right after the display
        // callback.
        onSuccess();
    }

    protected void onYdAdClick() {
        if (null == listener) {
            return;
        }
        listener.onAdClick();
    }

    @Override
    protected void onSuccess() {
        // The base runs first, so isAdReturn is set and the rollover reset before the countdown
        // starts.
        super.onSuccess();
        //每秒回调一次
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // A new Timer is made on every call, and any earlier timer and task are cancelled before
        // the new one is scheduled.
        mTimer = new Timer();
        //在已经存在TimerTask 并且调用了onSuccess的情况下，取消当前的定时器任务
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Each run builds a new Message tagged WHAT, which is the only code handleMessage acts on.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = WHAT;
                mHandler.sendMessage(msg);

            }
        };
        //delay:延迟时间  perid:间隔时间 ,设置一个定时任务 每秒中执行一次
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Called only with a positive count; Html.fromHtml renders the coloured markup into the view.
     */
    private void doOnTick(int secondsLeft) {
        if (null != skipView) {
            // Only the exact value "zh-CN" gets the Chinese label; any other language value gets
            // the English one.
            if ("zh-CN".equals(AdViewUtil.getInstance().getSysLanguage(activity))) {
                skipView.setText(Html.fromHtml(String.format(htmlText, secondsLeft + "s ")));
            } else {
                skipView.setText(Html.fromHtml(String.format(enHtmlText, secondsLeft + "s ")));
            }
        }
    }
}
