package com.norlelor.video.app.epg.ui.search.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norlelor.video.app.epg.ui.search.cache.SearchScrollUtil;

/**
 * Reports the share of the view's width that lies left of the visible frame's right edge, as old
 * and new ratio, on scroll or global layout.
 */
public class ViewScrollWatcher implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    private float lastRatio;
    private final int[] locationOnScreen = new int[2];
    private View view;
    private final Rect windowRect = new Rect();

    public ViewScrollWatcher(View view) {
        this.view = view;
        this.view.addOnAttachStateChangeListener(this);
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Added here only if the view is scrollable; attaching to a window adds it as well.
        if (SearchScrollUtil.isScrollable(this.view))
            this.view.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        view.getViewTreeObserver().addOnScrollChangedListener(this);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        view.getViewTreeObserver().removeOnScrollChangedListener(this);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onScrollChanged() {
        float ratio;
        view.getLocationInWindow(locationOnScreen);
        view.getWindowVisibleDisplayFrame(windowRect);
        // Share of the view's width lying left of the visible frame's right edge, capped at 1.
        if (view.getWidth() == 0) {
            ratio = 0;
        } else {
            // Example: frame right 1920, view left 1420, width 1001 gives 500 / 1000 = 0.5. Only
            // the top is capped, so a view starting past the frame's right edge gives a negative
            // ratio.
            ratio = Math.min(1.0f, (windowRect.right - locationOnScreen[0]) * 1.0f / (view.getWidth() - 1));
        }
        onScrollRatioChanged(lastRatio, ratio);
        // The scroll and layout paths share lastRatio, so the old value passed on may come from
        // either path.
        lastRatio = ratio;
    }

    @Override
    public void onGlobalLayout() {
        float ratio;
        view.getLocationInWindow(locationOnScreen);
        view.getWindowVisibleDisplayFrame(windowRect);
        if (view.getWidth() == 0) {
            ratio = 0;
        } else {
            ratio = Math.min(1.0f, (windowRect.right - locationOnScreen[0]) * 1.0f / (view.getWidth() - 1));
        }
        onLayoutRatioChanged(lastRatio, ratio);
        lastRatio = ratio;
    }

    /**
     * Hook for subclasses. By default both layout and scroll changes arrive here.
     */
    public void onRatioChanged(float oldRatio, float newRatio) {

    }

    public void onLayoutRatioChanged(float oldRatio, float newRatio) {
        onRatioChanged(oldRatio, newRatio);
    }

    public void onScrollRatioChanged(float oldRatio, float newRatio) {
        onRatioChanged(oldRatio, newRatio);
    }
}
