package com.norlelor.video.lib.share.common.widget;

import android.view.View;

/**
 * Scrolls a view along one axis from one offset to another as the fraction goes from 0 to 1.
 */
public class ViewScrollListener extends FractionListener {
    private int startX = -1;
    private int startY = -1;
    private int deltaX;
    private int deltaY;
    private View view;

    public ViewScrollListener(View view, boolean isScrollX, int from, int to) {
        this.view = view;
        if (isScrollX) {
            startX = from;
            deltaX = to - from;
        } else {
            startY = from;
            deltaY = to - from;
        }
    }

    @Override
    public void onFractionChanged(float fraction) {
        // From 0 to 200, fraction 0.5 scrolls to 100. Only the axis chosen in the constructor gets
        // a nonzero delta; a zero delta scrolls nothing.
        if (deltaX != 0 && deltaY != 0) {
            view.scrollTo(startX + (int)(deltaX * fraction), startY + (int)(deltaY * fraction));
        } else if (deltaX != 0) {
            view.setScrollX(startX + (int)(deltaX * fraction));
        } else if (deltaY != 0) {
            view.setScrollY(startY + (int)(deltaY * fraction));
        }
    }
}
