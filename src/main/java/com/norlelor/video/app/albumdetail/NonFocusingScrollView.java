package com.norlelor.video.app.albumdetail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * A ScrollView that keeps focus off its children and reports whether its content is scrolled to
 * the bottom.
 */
public class NonFocusingScrollView extends ScrollView {
    private boolean reachedBottom = false;

    public NonFocusingScrollView(Context context) {
        super(context);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return true;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    public boolean canScroll() {
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Scrollable only when the first child plus vertical padding is taller than the view.
            return getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);
        // At the bottom only when the child's bottom edge meets the visible bottom exactly.
        if (view.getBottom()- (getHeight() + getScrollY()) == 0) {
            reachedBottom = true;
        }else {
            reachedBottom = false;
        }
    }


    @Override
    protected int computeVerticalScrollRange() {
        // When the content can scroll, the reported range exceeds the view height by 20dp;
        // otherwise it equals the height.
        int height = 0;
        if (canScroll()) {
            height = ResourceUtil.getDimen(R.dimen.dimen_20dp);
        }
        return getHeight() + height;
    }


    public boolean isReachBottom() {
        return reachedBottom;
    }
}
