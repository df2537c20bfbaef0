package com.norlelor.video.app.epg.home.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain FrameLayout that HomePagerAdapter wraps around pages that are not a TabPageFrameLayout,
 * and around the loading placeholder. Every override here only hands the call on to FrameLayout
 * unchanged.
 */
public class PageWrapperFrameLayout extends FrameLayout {
    public PageWrapperFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PageWrapperFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageWrapperFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
