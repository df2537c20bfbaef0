package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlelor.video.albumlist4.utils.DimensionUtils;

public class ScrollBar {
    private Drawable thumb;
    private Rect padding = new Rect();

    private int totalHeight;
    private int scrollOffset;
    private int viewHeight;
    private int viewWidth;
    private int topOffset;
    /**
     * Static, so all instances share it, and the most recently constructed instance sets its
     * value.
     */
    private static int minThumbHeight;

    public ScrollBar(Context context) {
        this(context,null);
    }

    public ScrollBar(Context context, Drawable thumb) {
        this.thumb = thumb;
        minThumbHeight = DimensionUtils.toPixels(context, 40.0F);
    }

    public void draw(Canvas canvas) {
        // Thumb length is proportional to the visible fraction. Example: view 500, content 2000
        // gives 125, floored at minThumbHeight. setMetrics must give totalHeight greater than
        // viewHeight before draw.
        int thumbHeight = Math.round((float) viewHeight * viewHeight / totalHeight);
        thumbHeight = Math.max(minThumbHeight, thumbHeight);
        int right = viewWidth - padding.right;
        // Right-aligned inside the padding, with width taken from the drawable's minimum width.
        // thumb must be non-null here.
        int left = right - thumb.getMinimumWidth();
        // Travel range of the thumb's top. Example: view 500, no padding, thumb 125 gives 375. A
        // scroll offset of 750 out of 1500 then yields top 188.
        int top = viewHeight - padding.top - padding.bottom - thumbHeight;
        top = padding.top + Math.round((float) top * scrollOffset / (totalHeight - viewHeight));
        // topOffset shifts the whole thumb after scaling.
        top += topOffset;
        thumb.setBounds(left, top, right, top + thumbHeight);
        thumb.draw(canvas);
    }

    public void setAlpha(int alpha) {
        if (thumb != null) {
            thumb.setAlpha(alpha);
        }
    }

    /**
     * @param viewWidth width of the view
     * @param topOffset offset added to the top of the thumb
     * @param totalHeight total height of the content
     * @param scrollOffset number of pixels scrolled
     * @param viewHeight visible height
    */
    public void setMetrics(int viewWidth, int topOffset, int totalHeight, int scrollOffset, int viewHeight) {
        this.viewWidth = viewWidth;
        this.topOffset = topOffset;
        this.totalHeight = totalHeight;
        this.scrollOffset = scrollOffset;
        this.viewHeight = viewHeight;
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
    }

    /**
     * the offset of scroll-bar relative to the left, top, right, bottom of the UI view container
     * @param l the offset to its left
     * @param t the offset to its top
     * @param r the offset to its right
     * @param b the offset to its bottom
     */
    public void setPadding(int l, int t, int r, int b) {
        padding.set(l, t, r, b);
    }

    public Drawable getThumb() {
        return thumb;
    }

    public Rect getThumbBounds() {
        return thumb.getBounds();
    }
}
