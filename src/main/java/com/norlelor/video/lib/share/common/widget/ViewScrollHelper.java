package com.norlelor.video.lib.share.common.widget;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;

public class ViewScrollHelper {

    /**
     * A negative direction asks about scrolling up and a positive one about scrolling down. Zero,
     * a null view or one that is not VISIBLE gives false.
     */
    public static boolean canScrollInDirection(View view, int direction) {
        if (null == view || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (direction < 0) {
            return canScrollUp(view);
        } else {
            if (direction > 0) {
                return canScrollDown(view);
            } else {
                return false;
            }
        }
    }

    public static boolean canScrollUp(View view) {
        boolean canScroll = true;
        // Before API 14, an AbsListView is checked by hand. It cannot scroll up when it is empty,
        // or when its first item sits at or below the top padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                if (absListView.getChildCount() <= 0
                        || (absListView.getFirstVisiblePosition() <= 0 && absListView
                        .getChildAt(0).getTop() >= absListView.getPaddingTop())) {
                    canScroll = false;
                }
                return canScroll;
            }
            // Other views also count a positive scrollY as room upward.
            if (ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0) {
                return true;
            }
            return false;
        } else if (ViewCompat.canScrollVertically(view, -1)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canScrollDown(View view) {
        boolean canScroll = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                if (absListView.getChildCount() > 0) {
                    // Below API 14 a list can scroll down while items remain past the last visible
                    // one, or while the last visible child's bottom extends past the height minus
                    // bottom padding. Last minus first visible position gives that child's index.
                    if (absListView.getLastVisiblePosition() < absListView.getCount() - 1) {
                        canScroll = true;
                        return canScroll;
                    } else if (absListView.getChildAt(
                            absListView.getLastVisiblePosition() - absListView.getFirstVisiblePosition())
                            .getBottom() > absListView.getHeight()
                            - absListView.getPaddingBottom()) {
                        canScroll = true;
                        return canScroll;
                    } else {
                        return canScroll;
                    }
                }
                return canScroll;
            }
            // A negative scrollY counts as room downward.
            if (ViewCompat.canScrollVertically(view, 1) || view.getScrollY() < 0) {
                return true;
            }
            return false;
        } else if (ViewCompat.canScrollVertically(view, 1)) {
            return true;
        } else {
            return false;
        }
    }

}
