package com.norlelor.video.lib.share.common.widget.pager;

import android.support.v4.view.PagerAdapter;

/**
 * Lets a page use a different width while scrolling. By default it equals the normal page width.
 */
public abstract class ScalablePagerAdapter extends PagerAdapter {
    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * define width of a page while the view pager is scrolling
     * 
     * @param position position of pages
     * @return width of pages at the moment of scrolling, defaults to {@link #getPageWidth(int)}
     */
    public float getScaledPageWidth(int position) {
        return getPageWidth(position);
    }
}
