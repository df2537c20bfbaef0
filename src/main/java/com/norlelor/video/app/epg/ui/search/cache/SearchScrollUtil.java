/*
 * Reports whether a view can scroll at all by asking it about both vertical and both horizontal
 * directions; a null view counts as not scrollable.
 */
package com.norlelor.video.app.epg.ui.search.cache;

import android.view.View;

/**
 * Whether a view can scroll in either direction, so its scroll changes need watching.
 */
public class SearchScrollUtil {
    public static boolean isScrollable(View view) {
        return view != null && (view.canScrollVertically(1) || view.canScrollVertically(-1)
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1));
    }
}
