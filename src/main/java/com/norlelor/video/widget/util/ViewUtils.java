/*
 * Stateless view-tree helpers.
 */
package com.norlelor.video.widget.util;

import android.view.View;
import android.view.ViewParent;

/**
 * View helpers of the widgets.
 */
public class ViewUtils {
    /**
     * Whether the view lies somewhere inside the ancestor, however deep.
     */
    public static boolean isDescendantOfAncestor(View view, View ancestor) {
        // Starts at the view's parent, so a view is not counted as its own descendant; the walk
        // ends when getParent returns null above the root, giving false.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
