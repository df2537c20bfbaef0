/*
 * Places a RecyclerView's items in rows of mNumRows items stacked along the orientation, with the
 * column choosing the cross-axis slot. An ItemLayoutFiller calls back through the LayoutHost
 * methods: obtainItem gets and measures a view, layoutItem places it and adds it to mAttached, and
 * removeItem drops it, so mAttached follows the filler's first and last index. Scrolling moves the
 * attached views themselves with offsetTopAndBottom or offsetLeftAndRight. clamp bounds every move
 * so that the first and last items stop at the paddings.
 */
package com.norlelor.video.albumlist4.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Places the items of a RecyclerView in rows of numRows items stacked along the orientation,
 * through an ItemLayoutFiller, and scrolls them by moving the attached views. Coordinates are
 * the view's own: 0 is its leading edge.
 */
public class LayoutManager implements AbstractTileLayout.LayoutHost {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum FocusPlace {
        FOCUS_EDGE, FOCUS_CENTER
    }

    private final RecyclerView mView;
    private final ItemLayoutFiller mFiller;
    private final ArrayList<View> mAttached = new ArrayList<View>();
    private Orientation mOrientation = Orientation.VERTICAL;
    /**
     * Kept at least 1 by setNumRows, so getRowFirstIndex and getColumnIndex never divide by zero.
     */
    private int mNumRows = 1;
    private int mFocusPosition;
    private FocusPlace mFocusPlace = FocusPlace.FOCUS_EDGE;
    private int mFocusLow = -1;
    private int mFocusHigh = -1;

    public LayoutManager(RecyclerView view) {
        mView = view;
        mFiller = new ItemLayoutFiller(this);
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    private boolean isVertical() {
        return mOrientation == Orientation.VERTICAL;
    }

    public void setNumRows(int numRows) {
        mNumRows = Math.max(1, numRows);
    }

    public int getNumRows() {
        return mNumRows;
    }

    public void setSpacing(int spacing) {
        mFiller.setSpacing(spacing);
    }

    public void setFocusPlace(FocusPlace place) {
        mFocusPlace = place;
        mFocusLow = mFocusHigh = -1;
    }

    /**
     * Keeps the focused item's centre between low and high, measured from the leading edge.
     */
    public void setFocusPlace(int low, int high) {
        mFocusLow = low;
        mFocusHigh = high;
    }

    public void setFocusPosition(int position) {
        mFocusPosition = position;
    }

    @Override
    public int getFocusPosition() {
        return mFocusPosition;
    }

    @Override
    public int getCount() {
        return mView.getCount();
    }

    public int getFirstAttachedPosition() {
        // The filler's indices count only while views are attached; an empty list reports -1.
        return mAttached.isEmpty() ? -1 : mFiller.getFirstIndex();
    }

    public int getLastAttachedPosition() {
        return mAttached.isEmpty() ? -1 : mFiller.getLastIndex();
    }

    public View getViewByPosition(int position) {
        int first = getFirstAttachedPosition();
        // The index into mAttached is the position minus the first attached position.
        if (first == -1 || position < first || position - first >= mAttached.size()) {
            return null;
        }
        return mAttached.get(position - first);
    }

    ArrayList<View> getAttachedViews() {
        return mAttached;
    }

    // ---- layout ----

    private int getSize() {
        return isVertical() ? mView.getHeight() : mView.getWidth();
    }

    private int getPaddingHigh() {
        return isVertical() ? mView.getPaddingBottom() : mView.getPaddingRight();
    }

    private int getPaddingCrossStart() {
        return isVertical() ? mView.getPaddingLeft() : mView.getPaddingTop();
    }

    /**
     * Lays the items out again from the focused item's row, at the leading padding or, when
     * given, with the focused item starting at focusStart.
     */
    void layoutFrom(int focusStart) {
        mView.detachAll();
        // The list and the filler are cleared so the filler starts again; the detached views stay
        // with the view for reuse until recycleDetached.
        mAttached.clear();
        mFiller.reset();
        if (getCount() == 0) {
            mView.recycleDetached();
            return;
        }
        if (mFocusPosition >= getCount()) {
            // A focus position past the end, for example after the item count drops, moves to the
            // last item.
            mFocusPosition = getCount() - 1;
        }
        mFiller.fillTail(getSize(), true);
        View view = getViewByPosition(mFocusPosition);
        if (view != null && focusStart != Integer.MIN_VALUE) {
            // Moves every view so the focused view's edge, not its margin box, lands on
            // focusStart. Integer.MIN_VALUE means none was given, and an unattached focused item
            // is not moved.
            offset(focusStart - start(view));
        }
        fill();
        // Moving can open gaps at either end, so filling comes after the shift. Unused views go
        // back before the clamp, and the last fill covers space the clamp opened.
        mView.recycleDetached();
        offset(clamp(0));
        fill();
    }

    void fill() {
        mFiller.fillTail(getSize(), false);
        mFiller.fillHead(false);
        int longest = 0;
        for (View v : mAttached) {
            // The longest attached item sets the recycle margin: longest 300 and size 1000 keep
            // items from -300 to 1300.
            longest = Math.max(longest, end(v) - start(v));
        }
        mFiller.recycleHead(-longest);
        mFiller.recycleTail(getSize() + longest);
        // A first index past the last is an empty range, so the filler is reset.
        if (mFiller.getFirstIndex() > mFiller.getLastIndex()) {
            mFiller.reset();
        }
    }

    private void offset(int delta) {
        if (delta == 0) {
            return;
        }
        for (View v : mAttached) {
            if (isVertical()) {
                v.offsetTopAndBottom(delta);
            } else {
                v.offsetLeftAndRight(delta);
            }
        }
    }

    /**
     * The distance the items may move by, at most wanted: the first item stops at the leading
     * padding, the last at the trailing one.
     */
    private int clamp(int wanted) {
        if (mAttached.isEmpty()) {
            return 0;
        }
        int first = getFirstAttachedPosition();
        int last = getLastAttachedPosition();
        int low = Integer.MIN_VALUE;
        int high = Integer.MAX_VALUE;
        // A lower bound exists only when the last item is attached: the furthest view end may not
        // move inside the trailing padding.
        if (last == getCount() - 1) {
            int end = Integer.MIN_VALUE;
            for (View v : mAttached) {
                end = Math.max(end, end(v));
            }
            low = getSize() - getPaddingHigh() - end;
        }
        if (first == 0) {
            // An upper bound exists only when item 0 is attached, from its view edge, margin not
            // included. The smaller low keeps the start when content is short: size 1000, trailing
            // padding 20 and end 900 give low 80, a first view at the padding gives high 0, and
            // the result is 0.
            high = getPaddingLow() - start(mAttached.get(0));
            low = Math.min(low, high);
        }
        return Math.max(low, Math.min(high, wanted));
    }

    /**
     * Moves the items back by distance (content forward), filling and recycling; returns how far
     * they went.
     */
    public int scrollBy(int distance) {
        if (mAttached.isEmpty() || distance == 0) {
            return 0;
        }
        // Views move opposite to distance, then the overshoot is measured and undone: distance 200
        // with 150 left gives fix 50 and returns 150.
        offset(-distance);
        fill();
        int fix = clamp(0);
        offset(fix);
        fill();
        return distance - fix;
    }

    /**
     * How far to scroll for view to sit at the focus place.
     */
    int getScrollOffset(View view) {
        int size = getSize();
        int start = start(view);
        int end = end(view);
        int center = (start + end) / 2;
        int offset = 0;
        // A band takes precedence; FOCUS_EDGE scrolls only when the view's edge crosses a padding,
        // by the amount it crosses.
        if (mFocusLow >= 0 && mFocusHigh >= 0) {
            if (center < mFocusLow) {
                offset = center - mFocusLow;
            } else if (center > mFocusHigh) {
                offset = center - mFocusHigh;
            }
        } else if (mFocusPlace == FocusPlace.FOCUS_CENTER) {
            offset = center - size / 2;
        } else if (start < getPaddingLow()) {
            offset = start - getPaddingLow();
        } else if (end > size - getPaddingHigh()) {
            offset = end - (size - getPaddingHigh());
        }
        // offset is a content distance and clamp works on view movement, so it is negated on the
        // way in and out.
        return -clamp(-offset);
    }

    /**
     * Whether the items can move on toward the end (next) or back toward the start.
     */
    public boolean isCanScroll(boolean next) {
        // Probes clamp with a one-pixel move; any non-zero answer counts as scrollable.
        return next ? clamp(-1) != 0 : clamp(1) != 0;
    }

    private int start(View v) {
        return isVertical() ? v.getTop() : v.getLeft();
    }

    private int end(View v) {
        return isVertical() ? v.getBottom() : v.getRight();
    }

    // ---- LayoutHost ----

    @Override
    public int obtainItem(AbstractTileLayout.LayoutCursor cursor, boolean append, Object[] reduce) {
        View view = mView.obtainView(cursor.index);
        // Measured with mNumRows; the returned length includes the axis margins, while start and
        // end read bare view edges.
        mView.measureItemView(view, mNumRows);
        reduce[0] = view;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return isVertical() ? lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin
                : lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin;
    }

    /**
     * Places item, length long with its margins, in column of its row, starting at offset.
     */
    @Override
    public void layoutItem(Object item, int pos, int length, int column, int offset) {
        View view = (View) item;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int crossSize = isVertical() ? lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin
                : lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin;
        // Every column steps by this item's own cross size with margins plus the gap: padding 10,
        // size 200, gap 20 and column 2 give 450, then the view's own margin.
        int cross = getPaddingCrossStart() + column * (crossSize + (isVertical() ? mView.getHorizontalMargin() : mView.getVerticalMargin()));
        if (isVertical()) {
            int left = cross + lp.leftMargin;
            int top = offset + lp.topMargin;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        } else {
            int left = offset + lp.leftMargin;
            int top = cross + lp.topMargin;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        // The view goes to the head only when views are attached and the filler's first index
        // already equals pos; otherwise it is appended.
        if (!mAttached.isEmpty() && pos == mFiller.getFirstIndex()) {
            mAttached.add(0, view);
        } else {
            mAttached.add(view);
        }
        mView.attachItemView(view, pos);
    }

    @Override
    public int getItemStart(int pos) {
        View v = getViewByPosition(pos);
        return v == null ? 0 : start(v) - marginLow(v);
    }

    @Override
    public int getItemEnd(int pos) {
        View v = getViewByPosition(pos);
        return v == null ? 0 : end(v) + marginHigh(v);
    }

    private int marginLow(View v) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return isVertical() ? lp.topMargin : lp.leftMargin;
    }

    private int marginHigh(View v) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return isVertical() ? lp.bottomMargin : lp.rightMargin;
    }

    /**
     * The gap after the row holding pos.
     */
    @Override
    public int getRowHeight(int pos) {
        RecyclerView.ItemDecoration decoration = mView.decoration;
        if (decoration != null) {
            return decoration.getItemOffsets(pos, mView);
        }
        // Without a decoration the gap is the view's margin along the scroll axis.
        return isVertical() ? mView.getVerticalMargin() : mView.getHorizontalMargin();
    }

    /**
     * Where the item at pos ends, with its margin.
     */
    @Override
    public int getRowPadding(int pos) {
        return getItemEnd(pos);
    }

    /**
     * Where the item at pos starts, with its margin.
     */
    @Override
    public int getRowEnd(int pos) {
        return getItemStart(pos);
    }

    @Override
    public int getPaddingLow() {
        return isVertical() ? mView.getPaddingTop() : mView.getPaddingLeft();
    }

    /**
     * The row number of pos.
     */
    @Override
    public int getRowFirstIndex(int pos) {
        // With 3 per row, pos 7 is in row 2, column 1.
        return pos / mNumRows;
    }

    @Override
    public int getRowItemCount(int pos) {
        return mNumRows;
    }

    @Override
    public int getColumnIndex(int pos) {
        return pos % mNumRows;
    }

    @Override
    public void recycleItem(int pos) {
        View v = getViewByPosition(pos);
        if (v != null) {
            // Only notifies the view; the item stays in mAttached until removeItem.
            mView.onItemRecycled(v);
        }
    }

    @Override
    public void removeItem(int pos) {
        View v = getViewByPosition(pos);
        if (v == null) {
            return;
        }
        // pos must be at one end of the run: any position but the first is taken from the tail.
        if (pos == getFirstAttachedPosition()) {
            mAttached.remove(0);
        } else {
            mAttached.remove(mAttached.size() - 1);
        }
        mView.recycleItemView(v);
    }
}
