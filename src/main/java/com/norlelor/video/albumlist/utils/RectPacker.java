package com.norlelor.video.albumlist.utils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Places rects first-fit into free space, keeping a gap between placed rects but none at the
 * bounds' left or top edge.
 */
public class RectPacker {
    private ArrayList<IntRect> freeRects = new ArrayList();
    private IntRect bounds = new IntRect(0, 0, 0, 0);
    private int gapX;
    private int gapY;

    public RectPacker() {
    }

    /**
     * The passed rect itself becomes the first free rect, and bounds holds a copy.
     */
    public void reset(IntRect bounds, int gapX, int gapY) {
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.gapX = gapX;
        this.gapY = gapY;
        this.freeRects.clear();
        this.freeRects.add(bounds);
    }

    /**
     * Returns null when no free rect can hold the size. Free rects are merged only after a
     * successful placement.
     */
    public IntRect insert(int width, int height) {
        IntRect ret = null;
        if(this.freeRects.size() == 0) {
            return ret;
        } else {
            ret = this.tryPlace(width, height);
            if(ret != null) {
                this.mergeFreeRects();
            }

            return ret;
        }
    }

    private IntRect tryPlace(int width, int height) {
        IntRect ret = null;
        Iterator<IntRect> iterator = this.freeRects.iterator();

        // The list is sorted by top, then left, so the highest, then leftmost, fitting space wins.
        while(iterator.hasNext()) {
            IntRect free = (IntRect)iterator.next();
            int needW = width;
            int needH = height;
            int extraX = 0;
            int extraY = 0;
            // The gap is added only away from the bounds edge. For example, with gapX 10 and
            // free.left 120, width 100 needs 110 and yields 120..230 with extraX 10.
            if(free.left > this.bounds.left) {
                extraX = this.gapX;
                needW = width + extraX;
            }

            if(free.top > this.bounds.top) {
                extraY = this.gapY;
                needH = height + extraY;
            }

            if(free.width() >= needW && free.height() >= needH) {
                ret = new IntRect(free.left, free.top, free.left + needW, free.top + needH, extraX, extraY);
                this.splitFreeRect(free, needW, needH);
                break;
            }
        }

        return ret;
    }

    /**
     * Replaces the used rect in place with its remainders, right strip first, so list order near
     * that spot holds.
     */
    private void splitFreeRect(IntRect free, int w, int h) {
        int index = this.freeRects.indexOf(free);
        IntRect[] res = free.split(w, h);
        if(res == null) {
            return;
        }

        for(int i = 0; i < res.length; ++i) {
            if(i == 0) {
                this.freeRects.set(index, res[i]);
                ++index;
            } else {
                this.freeRects.add(index, res[i]);
                ++index;
            }
        }

    }

    // Bubble-sorts the free rects by top, then left, joining horizontally adjacent rects of the same row.
    private void mergeFreeRects() {
        boolean changed = false;

        for(int k = 0; k < this.freeRects.size(); ++k) {
            changed = false;

            IntRect about;
            int i;
            for(i = 0; i < this.freeRects.size() - k - 1; ++i) {
                about = this.freeRects.get(i);
                IntRect b = this.freeRects.get(i + 1);
                IntRect left;
                IntRect right;
                if(about.top > b.top || about.top == b.top && about.left > b.left) {
                    left = b;
                    right = about;
                    changed = true;
                    this.freeRects.set(i, b);
                    this.freeRects.set(i + 1, about);
                } else {
                    left = about;
                    right = b;
                }

                // Joins only rects on the same row with the same height that touch exactly.
                if(left.top == right.top && left.bottom == right.bottom && left.right == right.left) {
                    left.set(left.left, left.top, right.right, left.bottom);
                    this.freeRects.remove(right);
                    // The list shrank, so the same pass is restarted after the loop's increment.
                    --k;
                    changed = true;
                    break;
                }
            }

            // A pass with no swap and no join means the list is sorted and fully merged.
            if(!changed) {
                return;
            }
        }

    }

    /**
     * Returns -1 when no free space is left. Otherwise it gives the top of the last rect, which
     * the sort makes the lowest-starting one.
     */
    public int getFreeTop() {
        IntRect ret = this.getLastFreeRect();
        return ret != null?ret.top:-1;
    }

    public IntRect getLastFreeRect() {
        return this.freeRects.size() == 0?null:this.freeRects.get(this.freeRects.size() - 1);
    }
}
