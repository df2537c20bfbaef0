package com.norlelor.video.app.epg.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.helper.ViewUtils2;

/**
 * Page container whose vertical focus moves and child focus clears can be redirected or deferred.
 */
public class TabPageFrameLayout extends FrameLayout {
    private final ClearFocusTask clearFocusTask = new ClearFocusTask();
    private boolean interceptFocusClearEvent = false;

    public TabPageFrameLayout(@NonNull Context context) {
        super(context);
        initLayout(context, null, 0, 0);
    }

    public TabPageFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs, 0, 0);
    }

    public TabPageFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public TabPageFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Children may draw outside this layout's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View ret = super.focusSearch(focused, direction);
        // Vertical moves that would leave this page are retried from the page itself
        if ((direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) && focused != this && !ViewUtils2.isDescendantOf(ret, this)) {
            // This search starts from the layout
            // itself, and its result is used only if it is shown. Otherwise the first result is
            // returned, even when it is null.
            View pageResult = super.focusSearch(this, direction);
            if (pageResult != null && pageResult.isShown()) {
                return pageResult;
            }
        }
        return ret;
    }

    public void setInterceptFocusClearEvent(boolean intercept) {
        this.interceptFocusClearEvent = intercept;
    }

    public boolean isInterceptFocusClearEvent() {
        return this.interceptFocusClearEvent;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * While interception is on, the clear is posted to the next message-loop turn. A pending
     * earlier clear is removed first, so only the latest child is handled.
     */
    @Override
    public void clearChildFocus(View child) {
        if (isInterceptFocusClearEvent()) {
            removeCallbacks(this.clearFocusTask);
            this.clearFocusTask.setFocusedView(child);
            post(this.clearFocusTask);
            return;
        }
        super.clearChildFocus(child);
    }

    /**
     * Returns true when this layout still has focus or regains it. If it is detached, or it has no
     * focus and cannot get it, the child's focus is cleared only when force is set and the child
     * is non-null.
     */
    protected boolean interceptClearFocusEvent(View child, boolean force) {
        if (!ViewUtils2.isAttachedToWindow(this) || (!hasFocus() && !requestFocus())) {
            if (!force || child == null) {
                return false;
            }
            super.clearChildFocus(child);
        }
        return true;
    }

    private final class ClearFocusTask implements Runnable {
        private View focusedView;

        public void setFocusedView(View focusedView) {
            this.focusedView = focusedView;
        }

        @Override
        public void run() {
            // The posted task passes force as false.
            TabPageFrameLayout.this.interceptClearFocusEvent(this.focusedView, false);
            // Drops the view reference so the task holds no view between posts.
            this.focusedView = null;
        }
    }
}
