/*
 * Tracks one block of the list: its range of positions, and its region along the scroll axis as
 * layoutMin and layoutMax in content coordinates. Margins and paddings are stored as
 * left/top/right/bottom and mapped onto min/max/start/end according to orientation. Subclasses
 * place items through layoutItem and layoutItemBefore. Those methods position the view, grow the
 * region and hand the item to the provider. updateLayoutRegion sets the region next to a
 * neighbouring block, and appendAttachedItems anchors it when nothing is attached yet. Most
 * getters use the provider, so setProvider must come before layout.
 */
package com.norlelor.video.albumlist.layout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist.widget.BlockLayoutHelper;
import com.norlelor.video.albumlist.widget.LayoutManager;

/**
 * A block of consecutive positions laid out together. Coordinates are content coordinates of the
 * BlocksView: "min"/"max" run along the scroll axis, "start"/"end" across it. The region is the
 * block's area inside its own margins; items sit inside the region's paddings.
 */
public abstract class BlockLayout {
    protected BlockLayoutHelper.LayoutProvider adapter;
    protected BlockLayoutHelper helper;
    protected Object[] outItems = new Object[1];
    protected SparseArray<View> views = new SparseArray<View>();

    private int itemCount;
    private int firstPosition;
    /**
     * With firstPosition 0, this makes the range empty, so isOutRang is true for every position
     * until setRang is called.
     */
    private int lastPosition = -1;
    private int numRows = 1;
    private boolean recyclable = true;
    // -1 means "use the BlocksView's own margin"
    private int horizontalMargin = -1;
    private int verticalMargin = -1;
    private final Rect margins = new Rect();
    private final Rect paddings = new Rect();
    private int backgroundColor;
    /**
     * The region's edges along the scroll axis. An empty region still spans the paddings.
     */
    private int layoutMin;
    private int layoutMax;

    public abstract boolean onAppendAttachedItems(int fromPosition, int toPosition, boolean beyondBounds);

    public abstract boolean onPrependAttachedItems(int fromPosition, int toPosition, boolean beyondBounds);

    public abstract int appendPreLoadItems(int fromPosition);

    public abstract int prependPreLoadItems(int fromPosition);

    public boolean appendAttachedItems(int fromPosition, int toPosition, boolean onlyFull) {
        if (adapter.getFirstAttachedPosition() == -1) {
            // Nothing attached: the first item lands where the layout manager anchors it.
            int anchor = getLayoutManager().getAnchorMin(fromPosition);
            if (anchor != Integer.MIN_VALUE) {
                // For example, anchor 100 with paddings 10 at min and 20 at max gives layoutMin 90
                // and layoutMax 120. A MIN_VALUE anchor means none, and the region stays as it
                // was.
                layoutMin = anchor - getPaddingMin();
                layoutMax = layoutMin + getPaddingMin() + getPaddingMax();
            }
        }
        return onAppendAttachedItems(fromPosition, toPosition, onlyFull);
    }

    public boolean prependAttachedItems(int fromPosition, int toPosition, boolean onlyFull) {
        // Unlike appending, no anchor is taken here, so the region stays wherever it was last set.
        return onPrependAttachedItems(fromPosition, toPosition, onlyFull);
    }

    /**
     * Places the region after the preceding block (reverse, used when appending) or before the
     * following one; without a neighbour the region starts at the view's leading padding.
     */
    public void updateLayoutRegion(BlockLayout adjacent, boolean reverse) {
        if (reverse) {
            if (adjacent == null) {
                layoutMin = getLayoutManager().getContentMin() + getMarginMin();
            } else {
                // For example, a neighbour ending at 500 with marginMax 8, and this block's
                // marginMin 12, gives layoutMin 520. layoutMax is then 520 plus both paddings.
                layoutMin = adjacent.getLayoutMax() + adjacent.getMarginMax() + getMarginMin();
            }
            layoutMax = layoutMin + getPaddingMin() + getPaddingMax();
        } else if (adjacent != null) {
            // For example, a neighbour starting at 500 with marginMin 8, and this block's
            // marginMax 12, gives layoutMax 480. Without a neighbour in this direction the region
            // is left unchanged.
            layoutMax = adjacent.getLayoutMin() - adjacent.getMarginMin() - getMarginMax();
            layoutMin = layoutMax - getPaddingMin() - getPaddingMax();
        }
    }

    /**
     * Lays the item out with its margin box starting at (start, min) and attaches it after the
     * attached items.
     */
    protected void layoutItem(Object item, int position, int start, int min) {
        int length = placeItem((View) item, start, min);
        // For example, a view ending at 300 with marginMax 10 and block padding 16 gives 326.
        int max = adapter.getViewMax((View) item) + adapter.getMarginMax((View) item) + getPaddingMax();
        // The first position resets layoutMax even if the value is smaller, so a stale value does
        // not linger. After that the region only grows, so the furthest item in a row sets the
        // edge.
        if (position == getFirstPosition() || max > layoutMax) {
            layoutMax = max;
        }
        adapter.addItem(item, position, length, 0, true);
    }

    /**
     * Like layoutItem, but attaches the item before the attached items.
     */
    protected void layoutItemBefore(Object item, int position, int start, int min) {
        int length = placeItem((View) item, start, min);
        // For example, min 200, item marginMin 10 and padding 16 give 174.
        int regionMin = min - adapter.getMarginMin((View) item) - getPaddingMin();
        if (position == getFirstPosition() || regionMin < layoutMin) {
            layoutMin = regionMin;
        }
        adapter.addItem(item, position, length, 0, false);
    }

    private int placeItem(View view, int start, int min) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        // Vertical uses start as x and min as y; horizontal swaps them. The return value is the
        // size along the scroll axis: for a 200×100 view laid out vertically, that is 100.
        if (isVertical()) {
            view.layout(start, min, start + w, min + h);
            return h;
        }
        view.layout(min, start, min + w, start + h);
        return w;
    }

    /**
     * Fills the region behind the items; 0 draws nothing.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isRecyclable(int position, int start, int end, boolean fill) {
        // The arguments are ignored; one flag applies to the whole block.
        return recyclable;
    }

    public void setRecyclable(boolean recyclable) {
        this.recyclable = recyclable;
    }

    public void setLayoutHelper(BlockLayoutHelper helper) {
        this.helper = helper;
    }

    public void setProvider(BlockLayoutHelper.LayoutProvider provider) {
        this.adapter = provider;
    }

    public void setRang(int first, int last) {
        firstPosition = first;
        lastPosition = last;
    }

    public boolean isOutRang(int position) {
        // Both ends are inclusive. After setRang(5, 9), positions 4 and 10 are out and 5 through 9
        // are in.
        return position < firstPosition || position > lastPosition;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int count) {
        // The helper is invalidated only when the count actually changes.
        if (itemCount != count) {
            itemCount = count;
            if (helper != null) {
                helper.invalidate();
            }
        }
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    /**
     * Items per row across the scroll axis, at the given position.
     */
    public int getNumRows(int position) {
        // The position is ignored; one row count applies to the whole block.
        return numRows;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins.set(left, top, right, bottom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddings.set(left, top, right, bottom);
    }

    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
    }

    public void setVerticalMargin(int margin) {
        verticalMargin = margin;
    }

    public int getHorizontalMargin() {
        // A value of 0 or more is used as is. -1 falls back to the BlocksView's margin, or to 0
        // when there is no provider yet.
        return horizontalMargin >= 0 || adapter == null ? Math.max(horizontalMargin, 0)
                : adapter.getBlocksView().getHorizontalMargin();
    }

    public int getVerticalMargin() {
        return verticalMargin >= 0 || adapter == null ? Math.max(verticalMargin, 0)
                : adapter.getBlocksView().getVerticalMargin();
    }

    /**
     * Gap between items along the scroll axis.
     */
    public int getMargin() {
        return isVertical() ? getVerticalMargin() : getHorizontalMargin();
    }

    /**
     * Gap between items across the scroll axis.
     */
    public int getCrossMargin() {
        return isVertical() ? getHorizontalMargin() : getVerticalMargin();
    }

    public int getMarginMin() {
        // These eight getters map the rects by orientation. For vertical, min/max are top/bottom
        // and start/end are left/right; horizontal swaps them.
        return isVertical() ? margins.top : margins.left;
    }

    public int getMarginMax() {
        return isVertical() ? margins.bottom : margins.right;
    }

    public int getMarginStart() {
        return isVertical() ? margins.left : margins.top;
    }

    public int getMarginEnd() {
        return isVertical() ? margins.right : margins.bottom;
    }

    public int getPaddingMin() {
        return isVertical() ? paddings.top : paddings.left;
    }

    public int getPaddingMax() {
        return isVertical() ? paddings.bottom : paddings.right;
    }

    public int getPaddingStart() {
        return isVertical() ? paddings.left : paddings.top;
    }

    public int getPaddingEnd() {
        return isVertical() ? paddings.right : paddings.bottom;
    }

    public int getLayoutMin() {
        return layoutMin;
    }

    public int getLayoutMax() {
        return layoutMax;
    }

    public int getLayoutStart() {
        // The provider's start padding plus this block's start margin.
        return adapter.getPaddingStart() + getMarginStart();
    }

    public int getLayoutEnd() {
        // For example, vertical with width 1080, provider end padding 40 and block marginEnd 20
        // gives 1020.
        int size = isVertical() ? adapter.getWidth() : adapter.getHeight();
        return size - adapter.getPaddingEnd() - getMarginEnd();
    }

    /**
     * Extent of the region along the scroll axis.
     */
    public int getHeight() {
        return layoutMax - layoutMin;
    }

    public Rect getLayoutRegion() {
        if (adapter == null) {
            // With no provider this returns null; otherwise it builds a new Rect on every call,
            // swapping axes when horizontal.
            return null;
        }
        if (isVertical()) {
            return new Rect(getLayoutStart(), layoutMin, getLayoutEnd(), layoutMax);
        }
        return new Rect(layoutMin, getLayoutStart(), layoutMax, getLayoutEnd());
    }

    protected boolean isVertical() {
        // With no provider yet, the block counts as vertical, which fixes the axis mapping used by
        // the margin and padding getters.
        return adapter == null || adapter.getOrientation() == LayoutManager.Orientation.VERTICAL;
    }

    protected LayoutManager getLayoutManager() {
        // Needs the provider, and its BlocksView, to be set.
        return adapter.getBlocksView().getLayoutManager();
    }
}
