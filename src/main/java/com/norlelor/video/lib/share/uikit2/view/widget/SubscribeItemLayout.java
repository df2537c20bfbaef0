package com.norlelor.video.lib.share.uikit2.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;

/**
 * FileDescription:Layout of subscribe item
 */
public class SubscribeItemLayout extends GalaCompatLinearLayout {

    public SubscribeItemLayout(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setClipChildren(false);
        setFocusable(true);
        setFocusableInTouchMode(true);

        setChildrenDrawingOrderEnabled(true);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Child order is left unchanged here. getChildDrawingOrder draws the focused child last
     * instead.
     */
    @Override
    public void bringChildToFront(View child) {
        invalidate();

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draw the focused child last so it stays on top
        if (hasFocus() && !isFocused()){
            int focusPosition = indexOfChild(getFocusedChild());
            // The focused child takes the last slot and later children move up one. With 4
            // children and focus at 1, the drawing order is 0, 2, 3, 1.
            return i == childCount - 1 ? focusPosition : (i >= focusPosition ? i+1 : i);
        }
        return i;
    }

}
