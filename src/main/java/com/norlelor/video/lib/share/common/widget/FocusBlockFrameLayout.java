package com.norlelor.video.lib.share.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.lib.share.helper.ViewUtils2;

/**
 * Focus layout that can hold focus inside itself when a child drops focus, and can swallow focus
 * requests with no source rectangle while it already holds focus.
 */
public class FocusBlockFrameLayout extends FocusDispatchFrameLayout {
    private boolean interceptClearFocus = false;
    private boolean interceptRefocus = false;

    public FocusBlockFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FocusBlockFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusBlockFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FocusBlockFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Left empty, so the base constructors' call does no reset here; the base flags keep their
     * field defaults of false.
     */
    @Override
    protected void initLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    @Override
    public void focusableViewAvailable(View v) {
        super.focusableViewAvailable(v);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }

    @Override
    public void clearChildFocus(View child) {
        // When intercepted, the child's focus loss is not passed up to the parent.
        if (!interceptClearFocusEvent(child)) {
            super.clearChildFocus(child);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // If the intercept applies, the base request is skipped and true is reported although
        // focus does not move.
        return interceptRefocusEvent(direction, previouslyFocusedRect) || super.requestFocus(direction, previouslyFocusedRect);
    }

    protected boolean interceptClearFocusEvent(View child) {
        // Applies only while attached. Focus already inside blocks the clear; otherwise
        // requestFocus() tries to take it back. That call arrives with a null rectangle while
        // nothing inside is focused, so the refocus intercept does not block it.
        return isInterceptClearFocusEvent() && ViewUtils2.isAttachedToWindow(this) && (findFocus() != null || requestFocus());
    }

    protected boolean interceptRefocusEvent(int direction, Rect previouslyFocusedRect) {
        // Only requests with a null rectangle are swallowed, and only when a descendant already
        // has focus.
        return isInterceptRefocusEvent() && previouslyFocusedRect == null && findFocus() != null;
    }

    public void setInterceptClearFocusEvent(boolean intercept) {
        interceptClearFocus = intercept;
    }

    public boolean isInterceptClearFocusEvent() {
        return interceptClearFocus;
    }

    public void setInterceptRefocusEvent(boolean intercept) {
        interceptRefocus = intercept;
    }

    public boolean isInterceptRefocusEvent() {
        return interceptRefocus;
    }
}
