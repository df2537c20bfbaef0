/*
 * Holds the block layouts, through a BlockLayoutHelper built on this object, and the run of
 * attached item views, and answers the helper's LayoutProvider questions about positions, view
 * edges, margins and paddings along the chosen axis. The helper calls createItem to obtain and
 * measure a view, then addItem to record and attach it. getStartPositionForAppend and
 * getStartPositionForPrepend tell it where to continue. An anchor set before a layout from an
 * empty run is read once through getAnchorMin. Subclasses supply the scrolling and the isOnTop and
 * isCanScroll answers.
 */
package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the block layouts of a BlocksView and the run of attached item views (consecutive
 * positions, in order), and answers the layouts' questions about them. Coordinates are content
 * coordinates: the BlocksView scrolls with scrollTo, children are never moved by scrolling.
 */
public abstract class LayoutManager implements BlockLayoutHelper.LayoutProvider {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum FocusPlace {
        FOCUS_EDGE, FOCUS_CENTER
    }

    protected final BlocksView mBlocksView;
    protected final BlockLayoutHelper mLayoutHelper;
    protected volatile boolean suspended;

    private Orientation mOrientation = Orientation.VERTICAL;
    private final ArrayList<View> mAttached = new ArrayList<View>();
    /**
     * Position of the first view in mAttached, or -1 when the run is empty; entry i holds position
     * mFirstAttached + i.
     */
    private int mFirstAttached = -1;
    protected int mFocusPosition = 0;

    // where the next layout from an empty run puts its first item
    private int mAnchorPosition = -1;
    /**
     * Leading coordinate for the anchored item, read only while mAnchorPosition is not -1.
     */
    private int mAnchorMin;

    public LayoutManager(BlocksView blocksView) {
        mBlocksView = blocksView;
        mLayoutHelper = new BlockLayoutHelper(this);
    }

    public Context getContext() {
        return mBlocksView.getContext();
    }

    public void setLayouts(List<? extends BlockLayout> layouts) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the helper; null is passed on as null.
        mLayoutHelper.setLayouts(layouts == null ? null : new ArrayList<BlockLayout>(layouts));
        mBlocksView.onLayoutsChanged();
    }

    public void addLayout(BlockLayout layout) {
        mLayoutHelper.addLayout(layout);
        mBlocksView.onLayoutsChanged();
    }

    public List<BlockLayout> getLayouts() {
        return mLayoutHelper.getLayouts();
    }

    public BlockLayout getBlockLayout(int position) {
        return mLayoutHelper.findLayoutByPosition(position);
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    @Override
    public Orientation getOrientation() {
        return mOrientation;
    }

    protected boolean isVertical() {
        return mOrientation == Orientation.VERTICAL;
    }

    public int getFocusPosition() {
        return mFocusPosition;
    }

    public void setFocusPosition(int position) {
        mFocusPosition = position;
    }

    /**
     * The first item is attached and the view is scrolled to the very start.
     */
    public abstract boolean isOnTop();

    /**
     * Whether the view can scroll further toward the end (forward) or toward the start.
     */
    public abstract boolean isCanScroll(boolean forward);

    public void release() {
        mAttached.clear();
        mFirstAttached = -1;
    }

    /**
     * Makes the next layout from an empty run place the item at position with its margin box
     * starting at min.
     */
    protected void setAnchor(int position, int min) {
        mAnchorPosition = position;
        mAnchorMin = min;
    }

    /**
     * The anchored coordinate for position, once; Integer.MIN_VALUE when none is pending.
     */
    public int getAnchorMin(int position) {
        // Any query consumes the pending anchor, matching or not: after setAnchor(10, 40),
        // getAnchorMin(10) gives 40 and a second call gives Integer.MIN_VALUE.
        if (mAnchorPosition != -1 && mAnchorPosition == position) {
            mAnchorPosition = -1;
            return mAnchorMin;
        }
        mAnchorPosition = -1;
        return Integer.MIN_VALUE;
    }

    /**
     * Where content begins along the scroll axis: the view's leading padding.
     */
    public int getContentMin() {
        return isVertical() ? mBlocksView.getPaddingTop() : mBlocksView.getPaddingLeft();
    }

    // ---- the attached run ----

    List<View> getAttachedViews() {
        return mAttached;
    }

    void clearAttached() {
        mAttached.clear();
        mFirstAttached = -1;
    }

    View detachFirst() {
        // Needs a non-empty run, since remove(0) throws otherwise; the next view becomes first, so
        // a run 5..9 becomes 6..9.
        View v = mAttached.remove(0);
        mFirstAttached = mAttached.isEmpty() ? -1 : mFirstAttached + 1;
        return v;
    }

    View detachLast() {
        // Removing from the tail leaves the first position alone unless the run becomes empty.
        View v = mAttached.remove(mAttached.size() - 1);
        if (mAttached.isEmpty()) {
            mFirstAttached = -1;
        }
        return v;
    }

    @Override
    public int getFirstAttachedPosition() {
        return mFirstAttached;
    }

    @Override
    public int getLastAttachedPosition() {
        // First 5 with 3 views gives 7.
        return mFirstAttached == -1 ? -1 : mFirstAttached + mAttached.size() - 1;
    }

    @Override
    public View getViewByPosition(int pos) {
        // Positions outside the run, and every position of an empty run, give null.
        if (mFirstAttached == -1 || pos < mFirstAttached || pos > getLastAttachedPosition()) {
            return null;
        }
        return mAttached.get(pos - mFirstAttached);
    }

    @Override
    public void addItem(Object itemId, int pos, int length, int checkFlags, boolean append) {
        // itemId must be the View that createItem put in outItemIds.
        View view = (View) itemId;
        // An empty run takes pos as its first position whatever append says. Otherwise append adds
        // at the tail and prepend at the head; the caller must pass last + 1 or first - 1 to keep
        // the positions consecutive.
        if (mFirstAttached == -1) {
            mFirstAttached = pos;
            mAttached.add(view);
        } else if (append) {
            mAttached.add(view);
        } else {
            mAttached.add(0, view);
            mFirstAttached = pos;
        }
        mBlocksView.attachItemView(view, pos);
    }

    @Override
    public int createItem(int pos, boolean append, Object[] outItemIds) {
        // The view is measured with the helper's getNumRows2(pos); the returned length is along
        // the scroll axis without margins, and the view goes back in outItemIds[0] for addItem.
        View view = mBlocksView.obtainView(pos);
        mBlocksView.measureItemView(view, mLayoutHelper.getNumRows2(pos));
        outItemIds[0] = view;
        return isVertical() ? view.getMeasuredHeight() : view.getMeasuredWidth();
    }

    @Override
    public int getStartPositionForAppend() {
        int last = getLastAttachedPosition();
        // With an empty run, appending starts at the pending anchor or, with none (-1), at 0.
        return last == -1 ? Math.max(0, mAnchorPosition) : last + 1;
    }

    @Override
    public int getStartPositionForPrepend() {
        // With an empty run, prepending starts from the last item, which is -1 when there are no
        // items.
        return mFirstAttached == -1 ? getCount() - 1 : mFirstAttached - 1;
    }

    // ---- the provider's view questions ----

    @Override
    public int getHeight() {
        return mBlocksView.getHeight();
    }

    @Override
    public int getWidth() {
        return mBlocksView.getWidth();
    }

    @Override
    public int getCount() {
        return mBlocksView.getCount();
    }

    @Override
    public BlocksView getBlocksView() {
        return mBlocksView;
    }

    @Override
    public int getPaddingStart() {
        // Start and end paddings lie on the cross axis (left and right when vertical);
        // getPaddingMin and getPaddingMax lie on the scroll axis.
        return isVertical() ? mBlocksView.getPaddingLeft() : mBlocksView.getPaddingTop();
    }

    @Override
    public int getPaddingEnd() {
        return isVertical() ? mBlocksView.getPaddingRight() : mBlocksView.getPaddingBottom();
    }

    public int getPaddingMin() {
        return isVertical() ? mBlocksView.getPaddingTop() : mBlocksView.getPaddingLeft();
    }

    public int getPaddingMax() {
        return isVertical() ? mBlocksView.getPaddingBottom() : mBlocksView.getPaddingRight();
    }

    @Override
    public int getViewMin(View view) {
        return isVertical() ? view.getTop() : view.getLeft();
    }

    @Override
    public int getViewMax(View view) {
        return isVertical() ? view.getBottom() : view.getRight();
    }

    @Override
    public int getViewMin(int pos) {
        View v = getViewByPosition(pos);
        // An unattached position reads as 0, the same as a real edge at 0.
        return v == null ? 0 : getViewMin(v);
    }

    @Override
    public int getViewMax(int pos) {
        View v = getViewByPosition(pos);
        return v == null ? 0 : getViewMax(v);
    }

    @Override
    public int getViewEnd(int pos) {
        View v = getViewByPosition(pos);
        if (v == null) {
            return 0;
        }
        // The cross-axis trailing edge: right when vertical, bottom when horizontal.
        return isVertical() ? v.getRight() : v.getBottom();
    }

    private static ViewGroup.MarginLayoutParams params(View view) {
        // A null view gives null, so every margin getter returns 0 for an unattached position;
        // params of any other type than MarginLayoutParams make the cast throw ClassCastException.
        return view == null ? null : (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    @Override
    public int getMarginStart(View view) {
        ViewGroup.MarginLayoutParams lp = params(view);
        return lp == null ? 0 : isVertical() ? lp.leftMargin : lp.topMargin;
    }

    @Override
    public int getMarginMin(View view) {
        ViewGroup.MarginLayoutParams lp = params(view);
        return lp == null ? 0 : isVertical() ? lp.topMargin : lp.leftMargin;
    }

    @Override
    public int getMarginMax(View view) {
        ViewGroup.MarginLayoutParams lp = params(view);
        return lp == null ? 0 : isVertical() ? lp.bottomMargin : lp.rightMargin;
    }

    /**
     * Extra gap after the item at pos, from the view's item offset provider.
     */
    @Override
    public int getMargin(int pos) {
        BlocksView.ItemOffsetProvider provider = mBlocksView.itemOffsetProvider;
        // 0 when the view has no itemOffsetProvider.
        return provider == null ? 0 : provider.getItemOffsets(pos, mBlocksView);
    }

    @Override
    public int getMarginStart(int pos) {
        return getMarginStart(getViewByPosition(pos));
    }

    @Override
    public int getMarginEnd(int pos) {
        ViewGroup.MarginLayoutParams lp = params(getViewByPosition(pos));
        return lp == null ? 0 : isVertical() ? lp.rightMargin : lp.bottomMargin;
    }

    @Override
    public int getMarginMin(int pos) {
        return getMarginMin(getViewByPosition(pos));
    }

    @Override
    public int getMarginMax(int pos) {
        return getMarginMax(getViewByPosition(pos));
    }
}
