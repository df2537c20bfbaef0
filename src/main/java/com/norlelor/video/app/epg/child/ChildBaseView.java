package com.norlelor.video.app.epg.child;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.helper.MainThreadChecker;

/**
 * Base for overlay views. Show and hide always run on the main thread, and only the latest request
 * takes effect. Subclasses overriding show() or hide() must call super to keep isVisible()
 * correct.
 */
public class ChildBaseView {
    private boolean visible = false;
    private final Runnable showTask;
    private final Runnable hideTask;
    /**
     * Tags only this view's posted tasks, so removeCallbacksAndMessages(token) cancels them
     * without touching other main looper messages.
     */
    private final Object token;
    protected Context context;
    protected Handler handler;
    protected View view;
    protected ViewGroup container;
    private boolean enabled = false;

    public ChildBaseView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        token = new Object();
        handler = new Handler(Looper.getMainLooper());
        enabled = true;

        showTask = new Runnable() {
            @Override
            public void run() {
                // enabled is checked again at run time, since it may change between posting and
                // running.
                if (enabled && !isVisible()) {
                    show();
                }
            }
        };

        hideTask = new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    hide();
                }
            }
        };
    }

    public Context getContext(){
        return context;
    }

    public boolean isVisible() {
        return visible;
    }

    public void requestShow() {
        // Cancels any pending show or hide first, so the newest request wins.
        handler.removeCallbacksAndMessages(token);
        if (MainThreadChecker.isMainThread()) {
            showTask.run();
        } else {
            // postAtTime with the current uptime runs as soon as possible while still attaching
            // the token needed for cancelling.
            handler.postAtTime(showTask, token, SystemClock.uptimeMillis());
        }
    }

    protected void show() {
        this.visible = true;
    }

    public void requestHide() {
        handler.removeCallbacksAndMessages(token);
        if (MainThreadChecker.isMainThread()) {
            hideTask.run();
        } else {
            handler.postAtTime(hideTask, token, SystemClock.uptimeMillis());
        }
    }

    protected void hide() {
        this.visible = false;
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling hides the view and cancels a pending show; enabling does not show it again.
        if(!enabled) {
            requestHide();
        }
    }

    @SuppressWarnings("deprecation")
    protected void setBackgroundCompat(View target, Drawable drawable) {
        // setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            target.setBackground(drawable);
        } else {
            target.setBackgroundDrawable(drawable);
        }
    }

    protected boolean isEnabled() {
        return enabled;
    }
}
