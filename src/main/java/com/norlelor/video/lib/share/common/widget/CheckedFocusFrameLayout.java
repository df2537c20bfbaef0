package com.norlelor.video.lib.share.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norlelor.video.lib.share.common.widget.checkable.CheckedFrameLayout;

/**
 * Frame layout whose checked state follows focus: checked while this view or any descendant holds
 * focus.
 */
public class CheckedFocusFrameLayout extends CheckedFrameLayout {
    public CheckedFocusFrameLayout(Context context) {
        super(context);
    }

    public CheckedFocusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedFocusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckedFocusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Runs when a descendant gains focus, so the checked state also follows focus inside the
        // layout, not only on this view itself.
        setChecked(hasFocus());
    }

    private final ViewTreeObserver.OnGlobalFocusChangeListener mGlobalFocusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    setChecked(hasFocus());
                }
            };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // Checked is set before super so focus-change listeners already see the new checked state.
        setChecked(hasFocus());
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
