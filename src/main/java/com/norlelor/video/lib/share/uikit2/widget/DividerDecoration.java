package com.norlelor.video.lib.share.uikit2.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.widget.IViewLayoutViewDecoration;
import com.norlelor.uikit.widget.ViewLayout;

/**
 * Reserves dividerWidth to the right of each child and draws the drawable in the gaps between
 * children.
 */
public class DividerDecoration implements IViewLayoutViewDecoration {

    private String tag = DividerDecoration.class.getSimpleName();

    private int dividerWidth = 0;
    private int dividerHeight = 0;

    private Drawable dividerDrawable = null;

    public DividerDecoration(int dividerWidth, int dividerHeight, Drawable dividerDrawable) {
        tag = tag + "@" + Integer.toHexString(hashCode());

        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        this.dividerDrawable = dividerDrawable;
        LogUtils.d(tag, " mDividerWidth = ", this.dividerWidth, " mDividerHeight = ", this.dividerHeight, " mDividerDrawable = ", this.dividerDrawable);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, ViewLayout parent) {
        // Every child, including the last, gets the right offset.
        outRect.set(0, 0, dividerWidth, 0);
    }

    @Override
    public void onDraw(Canvas c, ViewLayout parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childSize = parent.getChildCount();
        
        LogUtils.i(tag, "parent.getHeight() = ", parent.getHeight(), " parent.getPaddingBottom() = ", parent.getPaddingBottom());

        // Stops before the last child, so nothing is drawn with zero or one child.
        for (int i = 0 ; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);

            // Children must carry LinearLayout.LayoutParams; any other type throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            // The divider starts after the child's right margin and spans the child's own top to
            // bottom.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            int top2 = child.getTop();
            int bottom2 = child.getBottom();

            if (dividerDrawable != null) {
                dividerDrawable.setBounds(left, top2, right, bottom2);
                dividerDrawable.draw(c);
            }
            
            LogUtils.i(tag, "childSize = ", childSize, " left = ", left, " top = ", top2, " right = ", right, " bottom = ", bottom2);
        }
    }
}
