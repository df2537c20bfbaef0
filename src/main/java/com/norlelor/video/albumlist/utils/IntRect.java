package com.norlelor.video.albumlist.utils;

/**
 * Width is right minus left. extraX and extraY hold the gap included in the rect, and the
 * six-argument constructor clamps negatives to 0.
 */
public class IntRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int extraX;
    public int extraY;

    public IntRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public IntRect(int left, int top, int right, int bottom, int extraX, int extraY) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.extraX = extraX <= 0?0:extraX;
        this.extraY = extraY <= 0?0:extraY;
    }

    public final int width() {
        return this.right - this.left;
    }

    public final int height() {
        return this.bottom - this.top;
    }

    /**
     * Cuts width by height from the top-left corner and returns the rest. The right strip keeps
     * the full height, and the bottom strip spans only the cut width. For example, a 100x50 rect
     * split at 30x20 gives right (30..100, 0..50) and bottom (0..30, 20..50). It returns null for
     * a zero size or one that does not fit.
     */
    public IntRect[] split(int width, int height) {
        IntRect[] ret = null;
        if(width != 0 && height != 0 && height <= this.height() && width <= this.width()) {
            IntRect bot = new IntRect(this.left, this.top + height, this.left + width, this.bottom);
            IntRect right = new IntRect(this.left + width, this.top, this.right, this.bottom);
            if(this.width() == width) {
                ret = new IntRect[]{bot};
            } else if(this.height() == height) {
                ret = new IntRect[]{right};
            } else {
                ret = new IntRect[]{right, bot};
            }

            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Also clears both extras.
     */
    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.extraX = 0;
        this.extraY = 0;
    }

    public String toString() {
        StringBuilder ret = (new StringBuilder(64)).append("Rect(");
        ret.append(this.left).append(", ").append(this.top);
        ret.append(" - ").append(this.right).append(", ").append(this.bottom);
        ret.append(", ").append(this.extraX).append(", ").append(this.extraY);
        ret.append(")");
        return ret.toString();
    }
}
