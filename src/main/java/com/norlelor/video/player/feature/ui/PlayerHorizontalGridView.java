package com.norlelor.video.player.feature.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norlelor.video.albumlist4.widget.HorizontalGridView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.ref.WeakReference;

public class PlayerHorizontalGridView extends HorizontalGridView {
    /**
     * The hash code in the tag separates log lines from different grid instances.
     */
    private final String tag = "Player/ui/PlayerHorizontalGridView@" + Integer.toHexString(hashCode());
    private CentreLayoutListener centreHelper;

    public PlayerHorizontalGridView(Context context) {
        this(context, null);
    }


    public PlayerHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCentreHelper();
    }

    private void initCentreHelper() {
        centreHelper = new CentreLayoutListener(tag, this);
    }
    /**
     * The margin is stored before the listener is registered. The listener removes itself after
     * one layout, so calling this again re-arms it.
     */
    public void setCentreItemFocus(int itemMargin) {
        LogUtils.d(tag, "setFocusLocation itemMargin = ", itemMargin);
        ViewTreeObserver observer = this.getViewTreeObserver();
        centreHelper.setItemMargin(itemMargin);
        observer.addOnGlobalLayoutListener(centreHelper);
    }
    public void setLayoutListener(LayoutListener listener) {
        centreHelper.setCallback(listener);
    }

    /**
     * Example: width 1000, item 200, margin 20 gives 1000 % 220 + 20 = 140.
     */
    private void updatePaddingRight(int width, int itemWidth, int itemMargin) {
        int paddingRight = width % (itemWidth + itemMargin) + itemMargin;
        LogUtils.d(tag, "setHorizontalGridViewPadding paddingRight = ", paddingRight);
        this.setPadding(0, 0, paddingRight, 0);
    }


    /**
     * Removes the listener in case no layout has happened yet to remove it.
     */
    public void release() {
        LogUtils.d(tag, "release()");
        ViewTreeObserver observer = this.getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(centreHelper);
    }

    /**
     * Holds the grid and the callback weakly, so registering with the observer does not keep
     * either alive.
     */
    private static class CentreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private String tag;
        private int itemMargin;
        private WeakReference<PlayerHorizontalGridView> viewRef;
        private WeakReference<LayoutListener> callbackRef;

        public CentreLayoutListener(String tag, PlayerHorizontalGridView recyclerView) {
            this.tag = tag;
            viewRef = new WeakReference<>(recyclerView);
        }

        public void setItemMargin(int itemMargin) {
            this.itemMargin = itemMargin;
        }

        public void setCallback(LayoutListener listener) {
            callbackRef = new WeakReference<>(listener);
        }

        @Override
        public void onGlobalLayout() {
            if (viewRef != null) {
                PlayerHorizontalGridView view = viewRef.get();
                if (view != null) {
                    int width = view.getWidth();
                    // A width of zero skips the centring entirely, but the listener is still
                    // removed below, so no retry happens.
                    if (width != 0) {
                        LogUtils.d(tag, "width = ", width);
                        if (view.getChildCount() > 0) {
                            View item = view.getChildAt(0);
                            int itemWidth = item.getWidth();
                            LogUtils.d(tag, "itemWidth = ", itemWidth);
                            int count = 0;
                            // Counts the item slots covering the width, rounding a partial slot
                            // up. Example: 1000 % 220 = 120 > 0, so count = 4 + 1 = 5.
                            float itemCount = width % (itemMargin + itemWidth);
                            if (itemCount > 0) {
                                count = width / (itemMargin + itemWidth) + 1;
                            } else {
                                count = width / (itemMargin + itemWidth);
                            }
                            LogUtils.d(tag, "count = ", count);
                            int centrePlace = 0;
                            // Takes the middle slot, zero-based. Count 5 gives slot 2, so centre =
                            // 2 * 220 + 100 = 540. Count 4 gives slot 1, so centre = 320.
                            if (count % 2 == 0) {
                                count = count / 2;
                            } else {
                                count = count / 2 + 1;
                            }
                            count = count - 1;
                            centrePlace = count * (itemMargin + itemWidth) + itemWidth / 2;
                            LogUtils.d(tag, "centrePlace = ", centrePlace);
                            view.setFocusPlace(centrePlace, centrePlace);
                            view.updatePaddingRight(width, itemWidth, itemMargin);
                            // The callback fires only when a focus place was actually set.
                            if (callbackRef != null && callbackRef.get() != null) {
                                callbackRef.get().onCentred();
                            }
                        }
                    }
                    // Runs whenever the grid is still alive, so the centring is attempted once per
                    // registration.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        }
    }

    public interface LayoutListener {
        public void onCentred();
    }
}
