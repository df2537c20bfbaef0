package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.utils.ResourceUtil;

public class PositionHelper {

    public static enum Position {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        NONE,
    }

    /**
     * One shared Rect that both getAnchoredRect and computePosition write to. A rect returned
     * earlier is overwritten by the next call, so callers must copy it and call from a single
     * thread.
     */
    public static final Rect scratchRect = new Rect();
    public static final int EDGE_MARGIN = ResourceUtil.getPx(84);

    public static final int VERTICAL_GAP = ResourceUtil.getPx(24);
    public static final int HORIZONTAL_GAP = ResourceUtil.getPx(24);
    public static final int MIN_HEIGHT = ResourceUtil.getPx(200);
    public static final int WIDE_WIDTH = ResourceUtil.getPx(352 + 260);
    public static final int MEDIUM_WIDTH = ResourceUtil.getPx(292 + 260);
    public static final int TOP_HEIGHT = ResourceUtil.getPx(160);
    public static final int BOTTOM_HEIGHT = ResourceUtil.getPx(254);
    public static final int LARGE_WIDTH = ResourceUtil.getPx(652 + 260);

    public static final int MIN_SPACE_X = ResourceUtil.getPx(600);
    public static final int MIN_SPACE_Y = ResourceUtil.getPx(278);

    /**
     * Returns null when the space below the anchor is less than VERTICAL_GAP plus the tip height.
     * Only top and left are set; right and bottom stay 0.
     */
    public static Rect getAnchoredRect(View root, View tip, Rect anchor) {
        final Rect out = scratchRect;
        out.setEmpty();

        FrameLayout.LayoutParams tipLp = (FrameLayout.LayoutParams) tip.getLayoutParams();
        //place below the anchor
        int availableHeight = root.getBottom() - anchor.bottom;
        if (availableHeight < VERTICAL_GAP + tipLp.height) {
            return null;
        }
        out.top = anchor.bottom + VERTICAL_GAP;
        int anchorWidth = anchor.width();
        // Centres the tip under the anchor: an anchor 400 wide and a tip 300 wide give a gap of
        // 50. A tip wider than the anchor gives a negative gap and starts left of it.
        int gap = (anchorWidth - tipLp.width) / 2;
        out.left = gap + anchor.left;

        return out;
    }

    /**
     * Tries right, left, top and bottom in that order and writes out only when a side fits. An
     * anchor shorter than MIN_HEIGHT always gives NONE.
     */
    public static Position computePosition(View root, Rect anchor, Rect out) {
        // Shares scratchRect, so this clears any rect an earlier getAnchoredRect call returned.
        final Rect positionRect = scratchRect;
        positionRect.setEmpty();

        final Position position;
        if (!hasEnoughHeight(anchor)) {
            position = Position.NONE;
        } else if (fitRight(root, anchor, positionRect)) {
            out.set(positionRect);
            position = Position.RIGHT;
        } else if (fitLeft(root, anchor, positionRect)) {
            out.set(positionRect);
            position = Position.LEFT;
        } else if (fitTop(root, anchor, positionRect)) {
            out.set(positionRect);
            position = Position.TOP;
        } else if (fitBottom(root, anchor, positionRect)) {
            out.set(positionRect);
            position = Position.BOTTOM;
        } else {
            position = Position.NONE;
        }

        return position;
    }

    private static boolean hasEnoughHeight(Rect anchor) {
        return anchor.height() >= MIN_HEIGHT;
    }

    private static boolean fitRight(View root, Rect anchor, Rect out) {
        out.setEmpty();
        final int freeSpace = root.getRight() - anchor.right;
        if (freeSpace < MIN_SPACE_X) {
            return false;
        }
        // Free space from MIN_SPACE_X up to LARGE_WIDTH gets MEDIUM_WIDTH, and wider space gets
        // WIDE_WIDTH. The height always matches the anchor.
        if (freeSpace < LARGE_WIDTH) {
            out.left = anchor.right + HORIZONTAL_GAP;
            out.right = out.left + MEDIUM_WIDTH;
            out.top = anchor.top;
            out.bottom = anchor.bottom;
        } else {
            out.left = anchor.right + HORIZONTAL_GAP;
            out.right = out.left + WIDE_WIDTH;
            out.top = anchor.top;
            out.bottom = anchor.bottom;
        }
        return true;
    }

    private static boolean fitLeft(View root, Rect anchor, Rect out) {
        out.setEmpty();
        final int freeSpace = anchor.left - root.getLeft();
        if (freeSpace < MIN_SPACE_X) {
            return false;
        }
        if (freeSpace < LARGE_WIDTH) {
            out.right = anchor.left - HORIZONTAL_GAP;
            out.left = out.right - MEDIUM_WIDTH;
            out.top = anchor.top;
            out.bottom = anchor.bottom;
        } else {
            out.right = anchor.left - HORIZONTAL_GAP;
            out.left = out.right - WIDE_WIDTH;
            out.top = anchor.top;
            out.bottom = anchor.bottom;
        }
        return true;
    }

    private static boolean fitTop(View root, Rect anchor, Rect out) {
        out.setEmpty();
        final int freeSpace = anchor.top - root.getTop();
        if (freeSpace < MIN_SPACE_Y) {
            return false;
        }
        // Keeps the rect EDGE_MARGIN in from x = 0 and from root's right edge, and no wider than
        // the anchor.
        out.left = Math.max(EDGE_MARGIN, anchor.left);
        out.right = Math.min(root.getRight() - EDGE_MARGIN, anchor.right);
        out.bottom = anchor.top - HORIZONTAL_GAP;
        out.top = out.bottom - TOP_HEIGHT;
        return true;
    }

    private static boolean fitBottom(View root, Rect anchor, Rect out) {
        out.setEmpty();

        final int freeSpace = root.getBottom() - anchor.bottom;
        if (freeSpace < MIN_SPACE_Y) {
            return false;
        }
        out.left = Math.max(EDGE_MARGIN, anchor.left);
        out.right = Math.min(root.getRight() - EDGE_MARGIN, anchor.right);
        out.top = anchor.bottom + HORIZONTAL_GAP;
        out.bottom = out.top + BOTTOM_HEIGHT;

        return true;
    }


}
