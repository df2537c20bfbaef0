package com.norlelor.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoInFrameLayout extends FrameLayout {

    public VideoInFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public VideoInFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public VideoInFrameLayout(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public VideoInFrameLayout(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int fixedWidth = -1;
    private int fixedHeight = -1;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the pair (-1, -1) uses the parent's spec sizes. The fields start at -1, so before
        // setDimension is called this layout takes the parent's sizes. Children are still measured
        // by super first.
        if (fixedWidth == -1 && fixedHeight == -1) {
            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        } else {
            setMeasuredDimension(fixedWidth, fixedHeight);
        }
    }

    public void setDimension(int width,int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

}
