/*
 * Scans the attached children of a BlocksView and keeps the smallest and largest positions seen.
 * It skips children that are not visible to the user and children with a negative position.
 * Children need not be in position order, so both ends are tracked on their own. A null view also
 * returns {-1, -1}.
 */
package com.norlelor.video.app.epg.ui.search.builder;

import android.view.View;

import com.norlelor.video.albumlist.widget.BlocksView;

/**
 * The range of item positions a BlocksView shows to the user: {first, last}, both inclusive;
 * {-1, -1} when nothing is shown.
 */
public class DisplayRangeHelper {
    public static int[] getDisplayRange(BlocksView blocksView) {
        int first = -1;
        int last = -1;
        if (blocksView != null) {
            for (int i = 0; i < blocksView.getChildCount(); i++) {
                View child = blocksView.getChildAt(i);
                if (child == null || !blocksView.isChildVisibleToUser(child, false)) {
                    continue;
                }
                int position = blocksView.getChildViewPosition(child);
                if (position < 0) {
                    continue;
                }
                // first starts at -1, so the first valid position sets it directly; positions 5,
                // 3, 7 give {3, 7}.
                first = first < 0 ? position : Math.min(first, position);
                last = Math.max(last, position);
            }
        }
        return new int[]{first, last};
    }
}
