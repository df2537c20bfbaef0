/*
 * Drives the helper so that the attached run covers the visible range plus the view's extra
 * padding, and scrolls through scrollTo on the BlocksView, so item views keep their content
 * coordinates. Each change follows the same order: fill toward the target, clamp the scroll to the
 * content bounds, set it, fill again, then recycle the views that lie wholly past a wider range.
 * Scroll bounds are known only once the first or last item is attached, and are unbounded until
 * then. getScrollOffset turns the focus place into a clamped scroll distance.
 */
package com.norlelor.video.albumlist.widget;

import android.view.View;

import com.norlelor.video.albumlist.layout.BlockLayout;

/**
 * Fills the visible range with items through the block layouts, recycles what leaves it, and
 * scrolls the view along its orientation.
 */
public class LayoutManager2 extends LayoutManager {
    private FocusPlace mFocusPlace = FocusPlace.FOCUS_EDGE;
    /**
     * -1 in either bound means no band, and mFocusPlace decides.
     */
    private int mFocusLow = -1;
    private int mFocusHigh = -1;

    public LayoutManager2(BlocksView blocksView) {
        super(blocksView);
    }

    public void setFocusPlace(FocusPlace place) {
        mFocusPlace = place;
        mFocusLow = mFocusHigh = -1;
    }

    /**
     * Keeps the focused item's centre between low and high, measured from the view's leading
     * edge.
     */
    public void setFocusPlace(int low, int high) {
        mFocusLow = low;
        mFocusHigh = high;
    }

    public FocusPlace getFocusPlace() {
        return mFocusPlace;
    }

    public int getScroll() {
        return isVertical() ? mBlocksView.getScrollY() : mBlocksView.getScrollX();
    }

    private void setScroll(int scroll) {
        if (isVertical()) {
            mBlocksView.scrollTo(mBlocksView.getScrollX(), scroll);
        } else {
            mBlocksView.scrollTo(scroll, mBlocksView.getScrollY());
        }
    }

    public int getSize() {
        return isVertical() ? getHeight() : getWidth();
    }

    /**
     * Lays the items out again from the anchor item, which keeps its place on the screen. The
     * attached views are handed back to the view first, which reuses them by position.
     */
    public void layoutFrom(int anchorPosition, int anchorMin) {
        // Every view is handed back and the helper's state is dropped, so the layout starts from
        // an empty run.
        mBlocksView.detachAll();
        mLayoutHelper.invalidate();
        if (anchorPosition >= 0 && anchorPosition < getCount()) {
            // An anchor out of range is not set, so the run starts wherever
            // getStartPositionForAppend puts it.
            setAnchor(anchorPosition, anchorMin);
        }
        fill(getScroll());
        // Clamping can move the scroll, so the range is filled again at the clamped value before
        // recycling; recycleDetached then returns the views that were not reused.
        setScroll(clampScroll(getScroll()));
        fill(getScroll());
        recycle();
        mBlocksView.recycleDetached();
    }

    /**
     * Appends and prepends items until the range around the given scroll is covered.
     */
    protected void fill(int scroll) {
        int extra = mBlocksView.getExtraPadding();
        int low = scroll - extra;
        // Scroll 1000, size 600 and extra 200 cover 800 to 1800.
        int high = scroll + getSize() + extra;
        while (getLastAttachedPosition() < getCount() - 1) {
            int last = getLastAttachedPosition();
            if (last != -1 && getViewMax(last) + getMarginMax(last) >= high) {
                break;
            }
            // Stops when the helper fails or adds nothing, so a position it cannot place does not
            // loop forever.
            if (!mLayoutHelper.appendAttachedItems(last + 1, false) || last == getLastAttachedPosition()) {
                break;
            }
        }
        while (getFirstAttachedPosition() > 0) {
            int first = getFirstAttachedPosition();
            if (getViewMin(first) - getMarginMin(first) <= low) {
                break;
            }
            if (!mLayoutHelper.prependAttachedItems(first - 1, false) || first == getFirstAttachedPosition()) {
                break;
            }
        }
    }

    /**
     * Attaches items up to position, outside the visible range if need be.
     */
    public void ensureAttached(int position) {
        // Works only on a non-empty run and ignores the visible range, so it can attach items far
        // off screen.
        while (getLastAttachedPosition() != -1 && getLastAttachedPosition() < position) {
            int last = getLastAttachedPosition();
            if (!mLayoutHelper.appendAttachedItems(position, false) || last == getLastAttachedPosition()) {
                break;
            }
        }
        while (getFirstAttachedPosition() > position && position >= 0) {
            int first = getFirstAttachedPosition();
            if (!mLayoutHelper.prependAttachedItems(position, false) || first == getFirstAttachedPosition()) {
                break;
            }
        }
    }

    /**
     * Gives back items that lie wholly outside the visible range; the focused one stays.
     */
    protected void recycle() {
        int extra = mBlocksView.getExtraPadding() + mBlocksView.getRecycleOffset();
        int low = getScroll() - extra;
        int high = getScroll() + getSize() + extra;
        // first < last keeps one view attached. A view stays while its margin box reaches low, it
        // holds focus, or its block layout declines; the first such view ends the loop.
        while (getFirstAttachedPosition() != -1 && getFirstAttachedPosition() < getLastAttachedPosition()) {
            int first = getFirstAttachedPosition();
            View view = getViewByPosition(first);
            BlockLayout layout = getBlockLayout(first);
            if (getViewMax(view) + getMarginMax(view) >= low || view.hasFocus()
                    || (layout != null && !layout.isRecyclable(first, low, high, true))) {
                break;
            }
            mBlocksView.recycleItemView(detachFirst());
        }
        while (getLastAttachedPosition() > getFirstAttachedPosition()) {
            int last = getLastAttachedPosition();
            View view = getViewByPosition(last);
            BlockLayout layout = getBlockLayout(last);
            if (getViewMin(view) - getMarginMin(view) <= high || view.hasFocus()
                    || (layout != null && !layout.isRecyclable(last, low, high, false))) {
                break;
            }
            mBlocksView.recycleItemView(detachLast());
        }
    }

    private int getMinScroll() {
        if (getFirstAttachedPosition() != 0) {
            return Integer.MIN_VALUE;
        }
        BlockLayout first = getBlockLayout(0);
        if (first == null) {
            // With item 0 attached, the minimum puts its margin-box start at the leading padding:
            // layout min 40, margin 0 and padding 40 give 0.
            return getViewMin(0) - getMarginMin(0) - getPaddingMin();
        }
        return first.getLayoutMin() - first.getMarginMin() - getPaddingMin();
    }

    private int getMaxScroll() {
        int last = getLastAttachedPosition();
        if (last == -1 || last != getCount() - 1) {
            return Integer.MAX_VALUE;
        }
        BlockLayout layout = getBlockLayout(last);
        int end = layout == null ? getViewMax(last) + getMarginMax(last)
                : layout.getLayoutMax() + layout.getMarginMax();
        // Any attached view may end past the last item, so the furthest margin box counts.
        for (View v : getAttachedViews()) {
            end = Math.max(end, getViewMax(v) + getMarginMax(v));
        }
        int max = end + getPaddingMax() - getSize();
        int min = getMinScroll();
        // Content shorter than the view makes max fall below min, and min is used. End 1500,
        // padding 20 and size 800 give 720.
        return min != Integer.MIN_VALUE && max < min ? min : max;
    }

    protected int clampScroll(int scroll) {
        int max = getMaxScroll();
        if (scroll > max) {
            scroll = max;
        }
        int min = getMinScroll();
        // The minimum is applied last, so it wins when the bounds cross.
        return scroll < min ? min : scroll;
    }

    /**
     * Scrolls by offset pixels along the orientation, filling and recycling on the way, and
     * returns how far it went.
     */
    public int scrollBy(int offset, int direction) {
        if (offset == 0 || getFirstAttachedPosition() == -1) {
            return 0;
        }
        int scroll = getScroll();
        // Filling at the unclamped target first attaches the edge items the clamp needs. The
        // return is the distance moved: scroll 100 and offset -300 with minimum 0 give -100.
        fill(scroll + offset);
        int target = clampScroll(scroll + offset);
        setScroll(target);
        fill(target);
        recycle();
        return target - scroll;
    }

    /**
     * How far to scroll so that view sits where the focus place wants it.
     */
    public int getScrollOffset(View view) {
        int scroll = getScroll();
        int size = getSize();
        // Edges relative to the visible start, so they compare directly with the padding and the
        // band.
        int min = getViewMin(view) - scroll;
        int max = getViewMax(view) - scroll;
        int center = (min + max) / 2;
        int offset = 0;
        // A band takes precedence: with 300..500 and a centre at 620 the offset is 120. FOCUS_EDGE
        // scrolls only when the margin box crosses a padding.
        if (mFocusLow >= 0 && mFocusHigh >= 0) {
            if (center < mFocusLow) {
                offset = center - mFocusLow;
            } else if (center > mFocusHigh) {
                offset = center - mFocusHigh;
            }
        } else if (mFocusPlace == FocusPlace.FOCUS_CENTER) {
            offset = center - size / 2;
        } else if (min - getMarginMin(view) < getPaddingMin()) {
            offset = min - getMarginMin(view) - getPaddingMin();
        } else if (max + getMarginMax(view) > size - getPaddingMax()) {
            offset = max + getMarginMax(view) - (size - getPaddingMax());
        }
        // Clamped, so it can be shorter than asked or 0.
        return clampScroll(scroll + offset) - scroll;
    }

    @Override
    public boolean isOnTop() {
        // An empty run counts as on top.
        return getFirstAttachedPosition() == -1 || getScroll() <= getMinScroll();
    }

    @Override
    public boolean isCanScroll(boolean forward) {
        if (getFirstAttachedPosition() == -1) {
            return false;
        }
        return forward ? getScroll() < getMaxScroll() : getScroll() > getMinScroll();
    }
}
