/*
 * Picks the next focus target by gathering root's focusables, mapping each into root's
 * coordinates, and scoring only those lying ahead in the move's direction; the lowest score wins.
 * One shared instance serves all callers and keeps no state between calls. When nothing qualifies,
 * the search is handed to root's parent.
 */
package com.norlelor.video.albumlist.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * Moves focus among the focusables of a layout. Of the candidates in the direction of the move,
 * the nearest wins; across rows and columns the one lined up with the focused view on the
 * preferred side wins. With none, the search goes on in the layout's parent.
 */
public class FocusNavigator {
    public enum FocusDirection {
        LEFT
    }

    private static final FocusNavigator INSTANCE = new FocusNavigator();

    public static FocusNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * focused must be a descendant of root, or rectIn throws; null comes back only when nothing
     * qualifies and root has no parent.
     */
    public View focusSearch(ViewGroup root, View focused, int direction, FocusDirection prefer) {
        ArrayList<View> views = new ArrayList<View>();
        root.addFocusables(views, direction);
        Rect from = rectIn(root, focused);
        View best = null;
        long bestScore = Long.MAX_VALUE;
        for (View v : views) {
            if (v == focused || v == root) {
                continue;
            }
            Rect r = rectIn(root, v);
            long major;
            long minor;
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                // major is the gap along the move, from the focused view's edge to the candidate's
                // near edge; minor is the offset across it, here between vertical centres.
                major = direction == View.FOCUS_LEFT ? from.left - r.right : r.left - from.right;
                minor = from.centerY() - r.centerY();
            } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                major = direction == View.FOCUS_UP ? from.top - r.bottom : r.top - from.bottom;
                // lined up on the left edge
                minor = from.left - r.left;
            } else {
                continue;
            }
            // A negative gap means overlap or a candidate behind the focused view; touching, a gap
            // of zero, still counts.
            if (major < 0) {
                continue;
            }
            // Squaring drops minor's sign and weighting makes the gap dominate: gap 10, offset 20
            // scores 1300 + 400 = 1700, beating gap 12, offset 0 at 1872; ties keep the earlier
            // focusable.
            long score = 13 * major * major + minor * minor;
            if (score < bestScore) {
                bestScore = score;
                best = v;
            }
        }
        if (best != null) {
            return best;
        }
        ViewParent parent = root.getParent();
        return parent == null ? null : parent.focusSearch(focused, direction);
    }

    /**
     * Converts the drawing rectangle into root's coordinates so views at different nesting depths
     * compare.
     */
    private static Rect rectIn(ViewGroup root, View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        root.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }
}
