package com.norlelor.video.player.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that measures to a fixed width and height once they are
 * set, otherwise to the size given by its parent.
 */
public class VideoInRelativeLayout extends RelativeLayout {

    /**
     * -1 on both axes means no fixed size. If only one of them is -1, both values are still used
     * exactly as given.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    public VideoInRelativeLayout(Context context) {
        super(context);
    }

    public VideoInRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

    }

    public VideoInRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @SuppressLint("NewApi")
    public VideoInRelativeLayout(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the children are measured; this view's own measured size is then
        // overwritten.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixedWidth == -1 && fixedHeight == -1) {
            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // The values are used regardless of the spec mode, so they may exceed what the parent
            // allows.
            setMeasuredDimension(fixedWidth, fixedHeight);
        }
    }

    public void setDimension(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

}
