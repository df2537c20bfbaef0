/*
 * Shows the items an Adapter supplies, places them through a PreloadLayoutManager and its
 * BlockLayouts, and moves focus between them with the D-pad. A holder is in one of four states:
 * attached as a child, set aside in mDetached during a relayout, free in mRecycled by view type,
 * or built ahead in mPreloaded by the preload thread. obtainView reuses holders from those states
 * in that order. onLayout picks an anchor item, lays out from it, settles focus and, after a data
 * change, animates moved and new items. focusSearch and requestChildFocus keep the manager's focus
 * position and the focused holder in step, and scroll the focused item to its place.
 */
package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling container for TV: an Adapter gives the items, BlockLayouts (set through the
 * LayoutManager) place runs of them, and the view moves focus between items with the D-pad,
 * scrolling so the focused item sits at the focus place. Only items near the visible range are
 * attached; the others' holders are kept for reuse.
 */
public class BlocksView extends ViewGroup {
    /**
     * Created in the constructor and never replaced. Attached views, focus position and scroll are
     * all read through it.
     */
    protected final PreloadLayoutManager mLayoutManager;
    /**
     * Set only through setAdapter, which also links the adapter back to this view.
     */
    private Adapter mAdapter;

    private OnScrollListener mOnScrollListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemFocusChangedListener mOnItemFocusChangedListener;
    private OnItemStateChangeListener mOnItemStateChangeListener;
    private OnFirstLayoutListener mOnFirstLayoutListener;
    private OnLayoutFinishedListener mOnLayoutFinishedListener;
    private OnFocusPositionChangedListener mOnFocusPositionChangedListener;
    private OnMoveToTheBorderListener mOnMoveToTheBorderListener;
    private OnFocusLostListener mOnFocusLostListener;
    private OnFocusSearchListener mOnFocusSearchListener;
    private OnItemAnimatorStateListener mOnItemAnimatorStateListener;
    private View.OnAttachStateChangeListener mOnAttachStateChangeListener;

    /**
     * Extra gap after an item, read by the layouts and by dividers.
     */
    protected ItemOffsetProvider itemOffsetProvider;

    private int mFocusMode = 1;
    private int mFocusLoop;
    private int mFocusLeaveForbidden;
    private int mShakeForbidden;
    private boolean mQuickFocusLeaveForbidden;
    private boolean mFocusMemorable;
    private boolean mClipCanvas = true;
    private boolean mShowPositionInfo;
    private float[] mScrollRoteScale = {1f, 1f, 1f};
    private int mHorizontalMargin;
    private int mVerticalMargin;
    private int mExtraPadding;
    private int mRecycleOffset;
    private int mContentWidth;
    private int mContentHeight;

    /**
     * Direction of the last focus search. It is passed to scrollBy and returned by getScrollType
     * and getDirection.
     */
    private int mDirection = View.FOCUS_DOWN;
    /**
     * 2 only while scrollByOffset runs, 1 otherwise.
     */
    private int mScrollState = 1;
    /**
     * Set on every key event from its repeat count, so it is true while a key is held down.
     */
    private boolean mKeyRepeating;
    /**
     * Starts true so the first layout binds every item. setAdapter, onLayoutsChanged and
     * onDataSetChanged set it again, and onLayout clears it.
     */
    private boolean mDataChanged = true;
    /**
     * Set by the first layout that attaches at least one item. Until then onLayout lays out from
     * position 0.
     */
    private boolean mFirstLayoutDone;
    /**
     * True while onLayout runs, so requestChildFocus does not scroll in the middle of a layout.
     */
    private boolean mInLayout;
    /**
     * Holder of the item that last took focus. It is cleared when focus leaves this view.
     */
    private ViewHolder mFocusedHolder;

    // holders put aside during a relayout, by position; reused for the same position
    private final SparseArray<ViewHolder> mDetached = new SparseArray<ViewHolder>();
    // free holders by view type
    private final SparseArray<List<ViewHolder>> mRecycled = new SparseArray<List<ViewHolder>>();
    // views built ahead by the preload thread, by position
    private final SparseArray<ViewHolder> mPreloaded = new SparseArray<ViewHolder>();
    /**
     * Holds item bounds before and after a data-change relayout for the item animations.
     */
    private final ViewHolderChanges mChanges = new ViewHolderChanges();
    /**
     * Shared by the block backgrounds and the position text, and created on first use.
     */
    private Paint mInfoPaint;

    /**
     * Reports focus leaving when the old focus was inside this view and the new one is outside or
     * absent. It is registered only while this view is attached to a window.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusWatcher =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    if (oldFocus != null && containsView(BlocksView.this, oldFocus)
                            && (newFocus == null || !containsView(BlocksView.this, newFocus))) {
                        onFocusLeft();
                    }
                }
            };

    public BlocksView(Context context) {
        this(context, null);
    }

    public BlocksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlocksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new PreloadLayoutManager(this);
        // The view is focusable itself so it can hold focus when it has no items, and descendants
        // get the first chance at focus. Child drawing order is enabled so getChildDrawingOrder
        // can draw the focused item last.
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }

    // ---- adapter and layouts ----

    public void setAdapter(Adapter adapter) {
        // Unlinks the old adapter so its notify calls stop reaching this view.
        if (mAdapter != null) {
            mAdapter.mBlocksView = null;
        }
        // Every item goes back before the adapter changes. The free pools are dropped as well,
        // because the new adapter's view types may differ.
        removeAllItems();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mBlocksView = this;
        }
        mDataChanged = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public int getLastPosition() {
        // -1 when there are no items.
        return getCount() - 1;
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public BlockLayout getBlockLayout(int position) {
        return mLayoutManager.getBlockLayout(position);
    }

    /**
     * A change to the layouts rebinds everything on the next layout.
     */
    void onLayoutsChanged() {
        mDataChanged = true;
        requestLayout();
    }

    public void setOrientation(LayoutManager.Orientation orientation) {
        mLayoutManager.setOrientation(orientation);
        requestLayout();
    }

    // ---- attached items ----

    public int getFirstAttachedPosition() {
        return mLayoutManager.getFirstAttachedPosition();
    }

    public int getLastAttachedPosition() {
        return mLayoutManager.getLastAttachedPosition();
    }

    public View getViewByPosition(int position) {
        return mLayoutManager.getViewByPosition(position);
    }

    public ViewHolder getViewHolder(int position) {
        View view = getViewByPosition(position);
        return view == null ? null : getViewHolder(view);
    }

    /**
     * The holder of the item that is view or holds it.
     */
    public ViewHolder getViewHolder(View view) {
        View child = findItemView(view);
        return child == null ? null : ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    public int getViewPosition(View view) {
        ViewHolder holder = getViewHolder(view);
        return holder == null ? -1 : holder.mPosition;
    }

    public int getChildViewPosition(View child) {
        return getViewPosition(child);
    }

    /**
     * Climbs from view to the ancestor that is a direct child of this view. Returns null when view
     * is not inside this view, or when that child lacks this class's LayoutParams and so is not an
     * item.
     */
    private View findItemView(View view) {
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent == this) {
                return view.getLayoutParams() instanceof LayoutParams ? view : null;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * True when view is group itself or one of its descendants. The walk stops at a parent that is
     * not a View, such as the view root.
     */
    public static boolean containsView(ViewGroup group, View view) {
        while (view != null) {
            if (view == group) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /**
     * Whether child shows inside the visible range, wholly when complete is set.
     */
    public boolean isChildVisibleToUser(View child, boolean complete) {
        View item = findItemView(child);
        if (item == null || item.getVisibility() != VISIBLE || getVisibility() != VISIBLE) {
            return false;
        }
        // Item bounds in content coordinates, less the scroll, give bounds relative to this view's
        // visible area.
        int left = item.getLeft() - getScrollX();
        int top = item.getTop() - getScrollY();
        int right = item.getRight() - getScrollX();
        int bottom = item.getBottom() - getScrollY();
        if (complete) {
            return left >= 0 && top >= 0 && right <= getWidth() && bottom <= getHeight();
        }
        // Partial visibility: any overlap with the visible area counts, but touching an edge does
        // not.
        return right > 0 && bottom > 0 && left < getWidth() && top < getHeight();
    }

    // ---- focus ----

    public int getFocusPosition() {
        return mLayoutManager.getFocusPosition();
    }

    public void setFocusPosition(int position) {
        setFocusPosition(position, false);
    }

    /**
     * Moves the focus position; with scroll set the item is brought to the focus place at once,
     * and it takes the focus if this view has it.
     */
    public void setFocusPosition(int position, boolean scroll) {
        // The position is stored first, so a later layout uses it even when no scroll can happen
        // now.
        mLayoutManager.setFocusPosition(position);
        // With no items, or before the view has a width, the next layout places the focused item
        // instead.
        if (!scroll || getCount() == 0 || getWidth() == 0) {
            requestLayout();
            return;
        }
        View view = getViewByPosition(position);
        if (view == null) {
            // The item is not attached, so a layout runs starting at this position at the current
            // scroll edge plus padding, to give it a view.
            mLayoutManager.layoutFrom(position, mLayoutManager.getScroll() + mLayoutManager.getPaddingMin());
            view = getViewByPosition(position);
        }
        if (view != null) {
            if (hasFocus()) {
                view.requestFocus();
            }
            scrollToView(view);
        }
    }

    public View getFocusView() {
        // Prefers the item holding real focus. Otherwise it falls back to the item at the stored
        // focus position, which is null when that item is not attached.
        View focused = findFocus();
        View item = focused == null ? null : findItemView(focused);
        return item != null ? item : getViewByPosition(getFocusPosition());
    }

    public void setFocusPlace(LayoutManager.FocusPlace place) {
        mLayoutManager.setFocusPlace(place);
    }

    public void setFocusPlace(int low, int high) {
        mLayoutManager.setFocusPlace(low, high);
    }

    public void setFocusMode(int mode) {
        mFocusMode = mode;
    }

    public int getFocusMode() {
        return mFocusMode;
    }

    /**
     * Directions (View.FOCUS_* bits) in which focus wraps round to the other end.
     */
    public void setFocusLoop(int directions) {
        mFocusLoop = directions;
    }

    /**
     * Directions in which focus may not leave this view.
     */
    public void setFocusLeaveForbidden(int directions) {
        mFocusLeaveForbidden = directions;
    }

    /**
     * Directions in which reaching the border is not reported.
     */
    public void setShakeForbidden(int directions) {
        mShakeForbidden = directions;
    }

    /**
     * While a key is held down, focus may not leave this view.
     */
    public void setQuickFocusLeaveForbidden(boolean forbidden) {
        mQuickFocusLeaveForbidden = forbidden;
    }

    /**
     * Focus entering the view goes back to the item it last left.
     */
    public void setFocusMemorable(boolean memorable) {
        mFocusMemorable = memorable;
    }

    public void setScrollRoteScale(float normal, float fast, float fastest) {
        mScrollRoteScale = new float[]{normal, fast, fastest};
    }

    public float[] getScrollRoteScale() {
        return mScrollRoteScale;
    }

    /**
     * Every bit of direction must be present in flags, so a value combining several View.FOCUS_*
     * constants matches each of them.
     */
    private static boolean has(int flags, int direction) {
        return (flags & direction) == direction;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Remembered for focusSearch, which can keep focus inside this view while a key repeats.
        mKeyRepeating = event.getRepeatCount() > 0;
        int code = event.getKeyCode();
        // Center or Enter on an item whose focused view has no click listener of its own goes to
        // the item click listener. Both down and up events are consumed, and the click fires on
        // up.
        if ((code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER)
                && mOnItemClickListener != null && getViewHolder(findFocus()) != null
                && !findFocus().hasOnClickListeners()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mOnItemClickListener.onItemClick(this, getViewHolder(findFocus()));
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Focus outside any item, or no adapter, uses the general focus search.
        View item = findItemView(focused);
        if (item == null || mAdapter == null) {
            return super.focusSearch(focused, direction);
        }
        // Stored so the scroll that follows, and getScrollType, know the direction.
        mDirection = direction;
        int position = getViewPosition(item);
        // a view inside an item goes first to the item's next view that way
        View next = item != focused && item instanceof ViewGroup
                ? FocusFinder.getInstance().findNextFocus((ViewGroup) item, focused, direction) : null;
        if (next == null) {
            // Otherwise the nearest focusable attached item in that direction is taken.
            next = findNextItem(item, position, direction);
        }
        // Looping applies only along the scroll axis. Moving forward wraps to position 0 and
        // moving backward to the last position, after a layout from that end.
        if (next == null && has(mFocusLoop, direction) && isAlongScroll(direction)) {
            int target = isForward(direction) ? 0 : getCount() - 1;
            if (target != position) {
                mLayoutManager.layoutFrom(target, mLayoutManager.getScroll() + mLayoutManager.getPaddingMin());
                next = getViewByPosition(target);
            }
        }
        if (next == null) {
            // Nothing was found inside, so focus tries to leave: first through this view's own
            // next-focus id, then through the general search.
            View outside = findUserSetNextFocus(direction);
            if (outside == null) {
                outside = super.focusSearch(focused, direction);
            }
            // Focus stays on the current view when there is no target, the target is inside this
            // view, leaving that way is forbidden, or quick leave is forbidden while the key
            // repeats. Staying reports the border unless shake is forbidden in that direction.
            boolean stays = outside == null || containsView(this, outside)
                    || has(mFocusLeaveForbidden, direction) || (mQuickFocusLeaveForbidden && mKeyRepeating);
            if (stays) {
                if (mOnMoveToTheBorderListener != null && !has(mShakeForbidden, direction)) {
                    mOnMoveToTheBorderListener.onMoveToTheBorder(this, getViewHolder(item), item, direction);
                }
                next = focused;
            } else {
                next = outside;
            }
        }
        if (mOnFocusSearchListener != null) {
            // The listener may replace the choice, and a null answer keeps it.
            View other = mOnFocusSearchListener.onFocusSearch(this, focused, next, direction);
            if (other != null) {
                next = other;
            }
        }
        return next;
    }

    /**
     * The view this one names as its next focus in the direction (setNextFocus*Id), when it can
     * take focus; the general focus search reads that only on the focused item.
     */
    private View findUserSetNextFocus(int direction) {
        int id = direction == FOCUS_UP ? getNextFocusUpId() : direction == FOCUS_DOWN ? getNextFocusDownId()
                : direction == FOCUS_LEFT ? getNextFocusLeftId() : direction == FOCUS_RIGHT ? getNextFocusRightId() : NO_ID;
        View view = id == NO_ID ? null : getRootView().findViewById(id);
        return view != null && view.isFocusable() && view.isShown() ? view : null;
    }

    private boolean isAlongScroll(int direction) {
        boolean vertical = mLayoutManager.getOrientation() == LayoutManager.Orientation.VERTICAL;
        return vertical ? direction == FOCUS_UP || direction == FOCUS_DOWN
                : direction == FOCUS_LEFT || direction == FOCUS_RIGHT;
    }

    private static boolean isForward(int direction) {
        return direction == FOCUS_DOWN || direction == FOCUS_RIGHT;
    }

    /**
     * The nearest focusable item in the direction, by the focus finder's weighting: the distance
     * along the direction counts thirteen times the distance across it.
     */
    private View findNextItem(View from, int position, int direction) {
        if (isAlongScroll(direction)) {
            // Attaches items up to two rows ahead before searching. Example: position 10 in rows
            // of 4 moving forward attaches up to 18, clamped to 0..count-1.
            int ahead = isForward(direction) ? position + 2 * Math.max(1, numRows(position)) : position - 2 * Math.max(1, numRows(position));
            mLayoutManager.ensureAttached(Math.max(0, Math.min(getCount() - 1, ahead)));
        }
        // Bounds in content coordinates, comparable with the other items' bounds.
        Rect src = new Rect(from.getLeft(), from.getTop(), from.getRight(), from.getBottom());
        View best = null;
        long bestScore = Long.MAX_VALUE;
        // Only attached items are candidates. A first attached position of -1 means none is
        // attached.
        for (int p = getFirstAttachedPosition(); p != -1 && p <= getLastAttachedPosition(); p++) {
            View v = getViewByPosition(p);
            // Skips the source itself, hidden items, positions the adapter marks unfocusable, and
            // views with nothing focusable in them.
            if (v == from || v.getVisibility() != VISIBLE || !mAdapter.isFocusable(p)
                    || !(v.isFocusable() || v.hasFocusable())) {
                continue;
            }
            long major;
            long minor;
            // A candidate must start beyond the source's own edge in the move direction.
            // Overlapping candidates get a negative gap, which is clamped to 0 below.
            switch (direction) {
                case FOCUS_LEFT:
                    major = src.left - v.getRight();
                    minor = (src.top + src.bottom) / 2 - (v.getTop() + v.getBottom()) / 2;
                    if (v.getLeft() >= src.left) {
                        continue;
                    }
                    break;
                case FOCUS_RIGHT:
                    major = v.getLeft() - src.right;
                    minor = (src.top + src.bottom) / 2 - (v.getTop() + v.getBottom()) / 2;
                    if (v.getRight() <= src.right) {
                        continue;
                    }
                    break;
                case FOCUS_UP:
                    major = src.top - v.getBottom();
                    minor = (src.left + src.right) / 2 - (v.getLeft() + v.getRight()) / 2;
                    if (v.getTop() >= src.top) {
                        continue;
                    }
                    break;
                case FOCUS_DOWN:
                    major = v.getTop() - src.bottom;
                    minor = (src.left + src.right) / 2 - (v.getLeft() + v.getRight()) / 2;
                    if (v.getBottom() <= src.bottom) {
                        continue;
                    }
                    break;
                default:
                    continue;
            }
            // Overlap counts as zero distance along the direction.
            major = Math.max(0, major);
            // Example: a gap of 10 along with an offset of 30 across scores 13*100+900 = 2200,
            // beating a gap of 20 straight ahead at 13*400 = 5200. Squaring makes the sign of
            // minor irrelevant.
            long score = 13 * major * major + minor * minor;
            if (score < bestScore) {
                bestScore = score;
                best = v;
            }
        }
        return best;
    }

    private int numRows(int position) {
        BlockLayout layout = getBlockLayout(position);
        // A position with no layout counts as one item per row.
        return layout == null ? 1 : layout.getNumRows(position);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The framework records the focused child first. The rest runs only when the focused item
        // changes, not when focus moves within one item.
        super.requestChildFocus(child, focused);
        ViewHolder holder = getViewHolder(child);
        if (holder == null || holder == mFocusedHolder) {
            return;
        }
        ViewHolder old = mFocusedHolder;
        mFocusedHolder = holder;
        // Keeps the manager's focus position in step with the real focus.
        mLayoutManager.setFocusPosition(holder.mPosition);
        // The old item's loss is reported before the new item's gain.
        if (old != null && mOnItemFocusChangedListener != null) {
            mOnItemFocusChangedListener.onItemFocusChanged(this, old, false);
        }
        if (mOnItemFocusChangedListener != null) {
            mOnItemFocusChangedListener.onItemFocusChanged(this, holder, true);
        }
        if (mOnFocusPositionChangedListener != null) {
            mOnFocusPositionChangedListener.onFocusPositionChanged(this, holder.mPosition, true);
        }
        // onLayout scrolls to the focused item itself once focus is settled.
        if (!mInLayout) {
            scrollToView(child);
        }
    }

    private void onFocusLeft() {
        // Cleared first, so a second report of the same loss finds null and returns.
        ViewHolder holder = mFocusedHolder;
        mFocusedHolder = null;
        if (holder == null) {
            return;
        }
        if (mOnItemFocusChangedListener != null) {
            mOnItemFocusChangedListener.onItemFocusChanged(this, holder, false);
        }
        if (mOnFocusPositionChangedListener != null) {
            mOnFocusPositionChangedListener.onFocusPositionChanged(this, holder.mPosition, false);
        }
        if (mOnFocusLostListener != null) {
            mOnFocusLostListener.onFocusLost(this, holder);
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // With focus memory on and this view not focused, only the remembered item is offered, so
        // focus entering the view comes back to it.
        View remembered = getViewByPosition(getFocusPosition());
        if (!hasFocus() && mFocusMemorable && remembered != null && remembered.getVisibility() == VISIBLE) {
            remembered.addFocusables(views, direction, focusableMode);
            return;
        }
        int before = views.size();
        super.addFocusables(views, direction, focusableMode);
        // More than one new entry means items were offered besides this view, so this view is
        // dropped and focus lands on an item.
        if (views.size() > before + 1 && !hasFocus() && isFocusable()) {
            // the view itself stands for its items; it hands focus on in requestFocus
            views.remove(this);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Entering focus goes first to the item at the stored focus position, then to the default
        // search among children.
        View view = getViewByPosition(getFocusPosition());
        if (view != null && view.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    // ---- scrolling ----

    private void scrollToView(View view) {
        // The listener may change the focus place before the offset for this view is computed.
        ViewHolder holder = getViewHolder(view);
        if (mOnScrollListener != null && holder != null) {
            mOnScrollListener.recomputeScrollPlace(this, holder);
        }
        // An offset of 0 means the view is already at its place and nothing scrolls.
        scrollByOffset(mLayoutManager.getScrollOffset(view));
    }

    private void scrollByOffset(int offset) {
        if (offset == 0) {
            return;
        }
        // The whole scroll happens inside this call, so the state reads 2 only while scrollBy and
        // the listeners run.
        mScrollState = 2;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStart(this);
        }
        // The value scrollBy returns is what onScroll receives.
        int moved = mLayoutManager.scrollBy(offset, mDirection);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, moved);
        }
        mScrollState = 1;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStop(this);
        }
        // the scroll laid the items out at their new places
        if (mOnLayoutFinishedListener != null) {
            mOnLayoutFinishedListener.onLayoutFinished(this);
        }
        invalidate();
    }

    public void scrollToTop() {
        // The focus position moves even when there are no items, so a later layout starts at the
        // top.
        mLayoutManager.setFocusPosition(0);
        if (getCount() == 0) {
            return;
        }
        mLayoutManager.layoutFrom(0, mLayoutManager.getScroll() + mLayoutManager.getPaddingMin());
        // Scrolls by the difference between clampScroll's result for a far negative target and the
        // current scroll.
        scrollByOffset(mLayoutManager.clampScroll(Integer.MIN_VALUE / 2) - mLayoutManager.getScroll());
        View first = getViewByPosition(0);
        if (first != null && hasFocus()) {
            first.requestFocus();
        }
    }

    /**
     * 1 while idle, 2 while scrolling (the callers read 1 as idle).
     */
    public int getScrollState() {
        return mScrollState;
    }

    /**
     * The direction of the last focus move (View.FOCUS_*).
     */
    public int getScrollType() {
        return mDirection;
    }

    public int getDirection() {
        return mDirection;
    }

    // ---- margins and paddings ----

    public void setHorizontalMargin(int margin) {
        // Gap between cells across a vertical list. measureItemView subtracts it between the cells
        // of a row.
        mHorizontalMargin = margin;
        requestLayout();
    }

    public int getHorizontalMargin() {
        return mHorizontalMargin;
    }

    public void setVerticalMargin(int margin) {
        // Gap between cells across a horizontal list, used the same way by measureItemView.
        mVerticalMargin = margin;
        requestLayout();
    }

    public int getVerticalMargin() {
        return mVerticalMargin;
    }

    /**
     * Items are laid out this far beyond the visible range, both ways.
     */
    public void setExtraPadding(int padding) {
        mExtraPadding = padding;
    }

    public int getExtraPadding() {
        return mExtraPadding;
    }

    /**
     * Items are given back only this far beyond the laid out range.
     */
    public void setRecycleOffset(int offset) {
        mRecycleOffset = offset;
    }

    public int getRecycleOffset() {
        return mRecycleOffset;
    }

    public int getPaddingMin() {
        return mLayoutManager.getPaddingMin();
    }

    public int getPaddingMax() {
        return mLayoutManager.getPaddingMax();
    }

    /**
     * Item width where an item's layout params wrap, and the view's own width where it wraps.
     */
    public void setContentWidth(int width) {
        mContentWidth = width;
        requestLayout();
    }

    /**
     * Item height where an item's layout params wrap, and the view's own height where it wraps.
     */
    public void setContentHeight(int height) {
        mContentHeight = height;
        requestLayout();
    }

    public void setClipCanvas(boolean clip) {
        mClipCanvas = clip;
        invalidate();
    }

    /**
     * Draws "focus position / count" in the bottom right corner.
     */
    public void showPositionInfo(boolean show) {
        mShowPositionInfo = show;
        invalidate();
    }

    // ---- listeners ----

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        mOnItemFocusChangedListener = listener;
    }

    public void setOnItemStateChangeListener(OnItemStateChangeListener listener) {
        mOnItemStateChangeListener = listener;
    }

    public void setOnFirstLayoutListener(OnFirstLayoutListener listener) {
        mOnFirstLayoutListener = listener;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener listener) {
        mOnLayoutFinishedListener = listener;
    }

    public void setOnFocusPositionChangedListener(OnFocusPositionChangedListener listener) {
        mOnFocusPositionChangedListener = listener;
    }

    public void setOnMoveToTheBorderListener(OnMoveToTheBorderListener listener) {
        mOnMoveToTheBorderListener = listener;
    }

    public void setOnFocusLostListener(OnFocusLostListener listener) {
        mOnFocusLostListener = listener;
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mOnFocusSearchListener = listener;
    }

    public void setOnItemAnimatorStateListener(OnItemAnimatorStateListener listener) {
        mOnItemAnimatorStateListener = listener;
    }

    /**
     * One attach state listener at a time; null removes it.
     */
    public void setOnAttachStateChangeListener(View.OnAttachStateChangeListener listener) {
        // The old listener is removed first, so at most one is registered through this setter.
        if (mOnAttachStateChangeListener != null) {
            removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
        }
        mOnAttachStateChangeListener = listener;
        if (listener != null) {
            addOnAttachStateChangeListener(listener);
        }
    }

    // ---- holders ----

    /**
     * A view for position: the one it had before a relayout, a preloaded or free one of its
     * type, or a new one; bound unless it already shows that position's data.
     */
    View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        // A holder set aside for this same position is reused only if its view type still matches.
        // Otherwise it stays in mDetached and is recycled later.
        ViewHolder holder = mDetached.get(position);
        if (holder != null && holder.mItemViewType == type) {
            mDetached.remove(position);
            // mBound is false when detachAll ran after a data change.
            if (!holder.mBound) {
                // the data changed: the item leaves with its old data and comes back with the new
                if (mOnItemStateChangeListener != null) {
                    mOnItemStateChangeListener.onItemDetached(this, holder);
                }
                bind(holder, position);
                if (mOnItemStateChangeListener != null) {
                    mOnItemStateChangeListener.onItemAttached(this, holder);
                }
            }
            return holder.itemView;
        }
        // The preload thread writes mPreloaded, so the read and removal happen under its lock. The
        // entry is removed whether or not it fits.
        synchronized (mPreloaded) {
            holder = mPreloaded.get(position);
            mPreloaded.remove(position);
        }
        // A preloaded holder of the wrong type is dropped. The most recently freed holder of the
        // type is reused, or else a new one is made, and either one is bound.
        if (holder == null || holder.mItemViewType != type) {
            List<ViewHolder> free = mRecycled.get(type);
            // Taking from the end of the list avoids shifting the others.
            holder = free == null || free.isEmpty() ? null : free.remove(free.size() - 1);
            if (holder == null) {
                holder = createHolder(type);
            }
            bind(holder, position);
        }
        return holder.itemView;
    }

    private ViewHolder createHolder(int type) {
        // The adapter's holder gets this view's LayoutParams, keeping any size and margins it
        // carried, plus the link back to the holder that getViewHolder reads.
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        holder.mItemViewType = type;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        LayoutParams lp;
        if (params instanceof LayoutParams) {
            lp = (LayoutParams) params;
        } else if (params != null) {
            lp = new LayoutParams(params);
        } else {
            lp = generateDefaultLayoutParams();
        }
        lp.mViewHolder = holder;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    private void bind(ViewHolder holder, int position) {
        // The position is set before onBindViewHolder, so getLayoutPosition already returns it
        // during binding.
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
        holder.mBound = true;
    }

    /**
     * Measures an item against the view's size; MATCH_PARENT across the scroll axis shares the
     * space between the numRows items of a row.
     */
    void measureItemView(View view, int numRows) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        boolean vertical = mLayoutManager.getOrientation() == LayoutManager.Orientation.VERTICAL;
        // Before the first layout getWidth is 0, so the measured size is used instead.
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        int crossSpace = vertical ? width - getPaddingLeft() - getPaddingRight()
                : height - getPaddingTop() - getPaddingBottom();
        int rows = Math.max(1, numRows);
        // Example: 1000 px across, 4 cells and a gap of 20 give (1000 - 3*20) / 4 = 235 px per
        // cell.
        int cell = Math.max(0, (crossSpace - (rows - 1) * (vertical ? mHorizontalMargin : mVerticalMargin)) / rows);
        int widthSpec;
        int heightSpec;
        if (vertical) {
            // Across the axis the cell acts as the parent size under the usual child-spec rules,
            // so MATCH_PARENT fills a cell and WRAP_CONTENT gets at most a cell.
            widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // Along the axis a fixed size is exact, MATCH_PARENT takes this view's whole size less
            // the item's margins, and WRAP_CONTENT is unbounded.
            heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    lp.topMargin + lp.bottomMargin, lp.height);
            widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : lp.width == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, width - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // A set content width or height overrides a wrapped size on either axis.
        if (lp.width == LayoutParams.WRAP_CONTENT && mContentWidth > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY);
        }
        if (lp.height == LayoutParams.WRAP_CONTENT && mContentHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
    }

    void attachItemView(View view, int position) {
        // The position is refreshed even when the view is already a child, as it is after a
        // relayout.
        ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
        holder.mPosition = position;
        if (view.getParent() != this) {
            // addViewInLayout adds the child without requesting a new layout. The attach callback
            // fires only for views that were not children yet.
            addViewInLayout(view, -1, view.getLayoutParams(), true);
            if (mOnItemStateChangeListener != null) {
                mOnItemStateChangeListener.onItemAttached(this, holder);
            }
        }
    }

    void recycleItemView(View view) {
        ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
        // Focus is cleared before removal so it does not stay on a removed view.
        if (view.hasFocus()) {
            view.clearFocus();
        }
        removeViewInLayout(view);
        if (mOnItemStateChangeListener != null) {
            mOnItemStateChangeListener.onItemDetached(this, holder);
        }
        // The holder joins its type's free list, from which obtainView takes holders.
        List<ViewHolder> free = mRecycled.get(holder.mItemViewType);
        if (free == null) {
            free = new ArrayList<ViewHolder>();
            mRecycled.put(holder.mItemViewType, free);
        }
        free.add(holder);
    }

    /**
     * Puts every attached item aside for a relayout; they stay children until recycleDetached.
     */
    void detachAll() {
        for (View view : mLayoutManager.getAttachedViews()) {
            ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
            // After a data change every holder is marked unbound, so obtainView binds it again.
            // Holders are keyed by their old position.
            if (mDataChanged) {
                holder.mBound = false;
            }
            mDetached.put(holder.mPosition, holder);
        }
        // The manager forgets them, but the views stay children until obtainView takes them back
        // or recycleDetached removes them.
        mLayoutManager.clearAttached();
    }

    void recycleDetached() {
        for (int i = 0; i < mDetached.size(); i++) {
            // Any holder not taken back during the layout leaves as a recycled item.
            recycleItemView(mDetached.valueAt(i).itemView);
        }
        mDetached.clear();
    }

    private void removeAllItems() {
        detachAll();
        recycleDetached();
        // Free holders of the old adapter are dropped too.
        mRecycled.clear();
        resetPreload();
    }

    // ---- preload (called on the preload thread) ----

    View obtainPreloadView(int position) {
        // Shares the lock with obtainView. A position already preloaded is measured again but not
        // rebuilt.
        synchronized (mPreloaded) {
            ViewHolder holder = mPreloaded.get(position);
            if (holder == null) {
                holder = createHolder(mAdapter.getItemViewType(position));
                bind(holder, position);
                mPreloaded.put(position, holder);
            }
            measureItemView(holder.itemView, mLayoutManager.mLayoutHelper.getNumRows2(position));
            return holder.itemView;
        }
    }

    void clearUselessPreloadCache(int first, int last) {
        synchronized (mPreloaded) {
            // Walks backwards so removeAt does not shift entries still to be visited.
            for (int i = mPreloaded.size() - 1; i >= 0; i--) {
                int position = mPreloaded.keyAt(i);
                if (position < first || position > last) {
                    mPreloaded.removeAt(i);
                }
            }
        }
    }

    void resetPreload() {
        synchronized (mPreloaded) {
            mPreloaded.clear();
        }
    }

    // ---- data changes ----

    void onDataSetChanged() {
        // Preloaded views hold old data, so they are dropped.
        mDataChanged = true;
        resetPreload();
        requestLayout();
    }

    /**
     * Binds the attached items again in place, keeping the layout.
     */
    void onDataSetUpdated() {
        for (View view : new ArrayList<View>(mLayoutManager.getAttachedViews())) {
            ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
            // Holders whose position is now past the end are not bound.
            if (holder.mPosition < getCount()) {
                bind(holder, holder.mPosition);
            }
        }
        requestLayout();
    }

    /**
     * Binds the attached items from start to end again in place, keeping the layout.
     */
    void onItemRangeChanged(int start, int end) {
        for (View view : new ArrayList<View>(mLayoutManager.getAttachedViews())) {
            ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
            // start and end are inclusive positions.
            if (holder.mPosition >= start && holder.mPosition <= end && holder.mPosition < getCount()) {
                bind(holder, holder.mPosition);
            }
        }
        requestLayout();
    }

    /**
     * The attached items changed their layout size: lay them out again.
     */
    public void notifyViewSizeChanged() {
        requestLayout();
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        // Applies only when a side is not exact and there is at least one item and one layout. The
        // first item's size then sets the wrapped size.
        if ((wrapWidth || wrapHeight) && getCount() > 0 && mLayoutManager.getLayouts().size() > 0) {
            // wrap to the first item across the scroll axis
            setMeasuredDimension(width, height);
            View view = getViewByPosition(0) != null ? getViewByPosition(0) : null;
            if (view == null) {
                // Item 0 is not attached yet, so a holder is built, bound and stored as preloaded,
                // where obtainView can later take it for position 0.
                ViewHolder holder = createHolder(mAdapter.getItemViewType(0));
                bind(holder, 0);
                mPreloaded.put(0, holder);
                view = holder.itemView;
            }
            measureItemView(view, 1);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int rows = Math.max(1, numRows(0));
            if (wrapWidth) {
                // Example: a vertical list with 3 items per row, each 200 wide with margins of 10
                // on both sides, and padding of 20 on both sides, wraps to 40 + 220*3 = 700.
                // AT_MOST caps that at the given size.
                int w = getPaddingLeft() + getPaddingRight() + (lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin)
                        * (isVerticalLayout() ? rows : 1);
                width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, width) : w;
            }
            if (wrapHeight) {
                int h = getPaddingTop() + getPaddingBottom() + (lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin)
                        * (isVerticalLayout() ? 1 : rows);
                height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(h, height) : h;
            }
        }
        // A set content width replaces any wrapped width. A set content height does so only for
        // horizontal lists.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && mContentWidth > 0) {
            width = mContentWidth + getPaddingLeft() + getPaddingRight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mContentHeight > 0 && !isVerticalLayout()) {
            height = mContentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    private boolean isVerticalLayout() {
        return mLayoutManager.getOrientation() == LayoutManager.Orientation.VERTICAL;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mAdapter == null) {
            return;
        }
        // Set so requestChildFocus during this layout skips its own scroll.
        mInLayout = true;
        boolean dataChanged = mDataChanged;
        // the anchor: the focused item if attached, else the first attached item keeps its place
        int anchor = getLastAttachedPosition() >= getFocusPosition() && getFirstAttachedPosition() <= getFocusPosition()
                ? getFocusPosition() : getFirstAttachedPosition();
        // Without an attached anchor view, the anchor goes at the current scroll edge plus
        // padding.
        int anchorMin = mLayoutManager.getScroll() + mLayoutManager.getPaddingMin();
        View anchorView = getViewByPosition(anchor);
        if (anchorView != null) {
            // The anchor keeps its current edge, margin included, so the relayout does not visibly
            // move it.
            anchorMin = mLayoutManager.getViewMin(anchorView) - mLayoutManager.getMarginMin(anchorView);
        } else if (!mFirstLayoutDone || anchor == -1) {
            anchor = 0;
            anchorMin = Integer.MIN_VALUE;
        }
        // After removals the anchor may lie past the end. With a count of 0 it becomes -1.
        if (anchor >= getCount()) {
            anchor = getCount() - 1;
        }
        // The anchor moves back to its row or block start, so that unit is laid out whole.
        anchor = rowStart(anchor);
        // The animation needs a previous layout to compare against.
        boolean animate = dataChanged && mFirstLayoutDone;
        if (animate) {
            recordChanges(true);
        }
        if (anchorMin == Integer.MIN_VALUE) {
            mLayoutManager.layoutFrom(-1, 0);
        } else {
            mLayoutManager.layoutFrom(anchor, anchorMin);
        }
        mDataChanged = false;
        int focus = getFocusPosition();
        // After a data change or on the first layout, a focus position that is still unattached
        // gets a second layout starting at its row.
        if (getViewByPosition(focus) == null && focus >= 0 && focus < getCount() && (dataChanged || !mFirstLayoutDone)) {
            mLayoutManager.layoutFrom(rowStart(focus), mLayoutManager.getScroll() + mLayoutManager.getPaddingMin());
        }
        View focusView = getViewByPosition(focus);
        // the view holding the focus itself hands it to the first item from there that takes it
        for (int p = focus; isFocused() && getViewByPosition(p) != null; p++) {
            getViewByPosition(p).requestFocus();
        }
        mInLayout = false;
        // Scrolling to the focused item happens only after a data change or on the first layout.
        // Otherwise the scroll stays where it was.
        if (focusView != null && (dataChanged || !mFirstLayoutDone)) {
            scrollToView(focusView);
        }
        if (animate) {
            recordChanges(false);
        }
        // the first layout of each data set is reported
        if ((!mFirstLayoutDone || dataChanged) && getCount() > 0 && getLastAttachedPosition() != -1) {
            mFirstLayoutDone = true;
            if (mOnFirstLayoutListener != null) {
                mOnFirstLayoutListener.onFirstLayout(this);
            }
        }
        if (mOnLayoutFinishedListener != null) {
            mOnLayoutFinishedListener.onLayoutFinished(this);
        }
    }

    /**
     * A grid gives the row start. A layout that reports the position as not recyclable for the
     * range 0..0 gives its first position. Otherwise the position itself is returned.
     */
    private int rowStart(int position) {
        BlockLayout layout = getBlockLayout(position);
        if (layout instanceof com.norlelor.video.albumlist.layout.GridLayout) {
            return ((com.norlelor.video.albumlist.layout.GridLayout) layout).getRowStart(position);
        }
        if (layout != null && !layout.isRecyclable(position, 0, 0, true)) {
            return layout.getFirstPosition();
        }
        return position;
    }

    /**
     * Before a data change the places of the attached items are noted; afterwards items that
     * moved slide from their old place and new ones fade in.
     */
    private void recordChanges(boolean before) {
        for (View view : mLayoutManager.getAttachedViews()) {
            ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
            // Before the change each attached holder's bounds are stored as pre info, and after it
            // as post info.
            HolderInfo info = new HolderInfo().setFrom(holder);
            if (before) {
                mChanges.putPreInfo(holder, info);
            } else {
                mChanges.putPostInfo(holder, info);
            }
        }
        if (before) {
            return;
        }
        final int[] running = {0};
        if (mOnItemAnimatorStateListener != null) {
            mOnItemAnimatorStateListener.onItemAnimatorStart(this);
        }
        mChanges.dispatchChanges(new ViewHolderChanges.ChangeListener() {
            @Override
            public void onChanged(ViewHolder holder, HolderInfo preInfo, HolderInfo postInfo) {
                // Example: an item moved from left 100 to 300 starts translated by -200 and slides
                // back to 0 over 200 ms.
                int dx = preInfo.left - postInfo.left;
                int dy = preInfo.top - postInfo.top;
                if (dx != 0 || dy != 0) {
                    holder.itemView.setTranslationX(dx);
                    holder.itemView.setTranslationY(dy);
                    holder.itemView.animate().translationX(0).translationY(0).setDuration(200).start();
                }
            }

            @Override
            public void onDisappeared(ViewHolder holder, HolderInfo preInfo, HolderInfo postInfo) {
                // Items that disappeared lose any leftover translation.
                holder.itemView.setTranslationX(0);
                holder.itemView.setTranslationY(0);
            }

            @Override
            public void onAppeared(ViewHolder holder, HolderInfo preInfo, HolderInfo postInfo) {
                // New items start transparent and fade in over 200 ms.
                holder.itemView.setAlpha(0f);
                holder.itemView.animate().alpha(1f).setDuration(200).start();
            }
        });
        // Finished is reported as soon as the animations start, not when they end.
        if (mOnItemAnimatorStateListener != null) {
            mOnItemAnimatorStateListener.onItemAnimatorFinished(this);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // the focused item is drawn last, over its neighbours
        View focused = getFocusedChild();
        // Example: with 5 children and the focused one at index 1, the drawing order is 0, 2, 3,
        // 4, 1.
        int index = focused == null ? -1 : indexOfChild(focused);
        if (index < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return index;
        }
        return i >= index ? i + 1 : i;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Block backgrounds are drawn under the items, and only for layouts whose first item is
        // attached.
        for (BlockLayout layout : mLayoutManager.getLayouts()) {
            if (layout.getBackgroundColor() != 0 && layout.getItemCount() > 0
                    && getViewByPosition(layout.getFirstPosition()) != null) {
                if (mInfoPaint == null) {
                    mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                }
                mInfoPaint.setColor(layout.getBackgroundColor());
                canvas.drawRect(layout.getLayoutRegion(), mInfoPaint);
            }
        }
        if (mClipCanvas) {
            canvas.save();
            // The clip follows the scroll, so items laid out beyond the visible area are not
            // drawn.
            canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
        if (mShowPositionInfo && getCount() > 0) {
            if (mInfoPaint == null) {
                mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            mInfoPaint.setColor(Color.WHITE);
            mInfoPaint.setTextSize(24);
            mInfoPaint.setTextAlign(Paint.Align.RIGHT);
            // The position is shown one-based, so focus position 0 of 50 reads 1/50, anchored at
            // the bottom right inside the padding.
            canvas.drawText((getFocusPosition() + 1) + "/" + getCount(), getScrollX() + getWidth() - getPaddingRight(),
                    getScrollY() + getHeight() - getPaddingBottom(), mInfoPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The focus watcher is registered only while the view is attached to a window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams carry the holder link.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // ---- nested types ----

    public static abstract class Adapter<VH extends ViewHolder> {
        /**
         * Set and cleared by setAdapter. The notify calls do nothing while it is null.
         */
        BlocksView mBlocksView;

        public abstract int getCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Positions that return false are skipped by the D-pad search but are still laid out.
         */
        public boolean isFocusable(int position) {
            return true;
        }

        /**
         * The data changed: lay the items out again.
         */
        public void notifyDataSetChanged() {
            if (mBlocksView != null) {
                mBlocksView.onDataSetChanged();
            }
        }

        /**
         * The items from start to end (count of them) changed: bind those attached again.
         */
        public void notifyDataSetChanged(int start, int end, int count) {
            // Only attached items from start to end, inclusive, are bound again.
            if (mBlocksView != null) {
                mBlocksView.onItemRangeChanged(start, end);
            }
        }

        /**
         * The item at position was removed: lay the items out again.
         */
        public void notifyDataSetRemoved(int position) {
            // A removal is handled like a full data change.
            notifyDataSetChanged();
        }

        public int getLastPosition() {
            return getCount() - 1;
        }

        /**
         * Items were added after the attached ones: lay out again, keeping the attached items.
         */
        public void notifyDataSetAdd() {
            // Only a new layout pass runs, with no rebinding, so attached items keep their data.
            if (mBlocksView != null) {
                mBlocksView.requestLayout();
            }
        }

        /**
         * The attached items' data changed but not their number: bind them again in place.
         */
        public void notifyDataSetUpdate() {
            if (mBlocksView != null) {
                mBlocksView.onDataSetUpdated();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        /**
         * -1 until the holder is first bound or attached.
         */
        int mPosition = -1;
        int mItemViewType;
        /**
         * False after detachAll during a data change. obtainView binds the holder again before
         * reuse.
         */
        boolean mBound;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public int getLayoutPosition() {
            return mPosition;
        }

        public int getItemViewType() {
            return mItemViewType;
        }
    }

    /**
     * Where an item's view was at one moment.
     */
    public static class HolderInfo {
        public int left;
        public int top;
        public int right;
        public int bottom;

        /**
         * Bounds in this view's content coordinates, without any translation.
         */
        public HolderInfo setFrom(ViewHolder holder) {
            left = holder.itemView.getLeft();
            top = holder.itemView.getTop();
            right = holder.itemView.getRight();
            bottom = holder.itemView.getBottom();
            return this;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Set in createHolder. getViewHolder reads it from any item view.
         */
        ViewHolder mViewHolder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // The base copy takes only width and height, so margins are copied here when the
            // source has them.
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }

        public ViewHolder getViewHolder() {
            return mViewHolder;
        }
    }

    public interface ItemOffsetProvider {
        int getItemOffsets(int position, BlocksView parent);
    }

    public interface OnFirstLayoutListener {
        void onFirstLayout(ViewGroup parent);
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(ViewGroup parent);
    }

    public interface OnFocusLostListener {
        void onFocusLost(ViewGroup parent, ViewHolder holder);
    }

    public interface OnFocusPositionChangedListener {
        void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus);
    }

    public interface OnFocusSearchListener {
        /**
         * Returns a replacement for next, or null to keep it.
         */
        View onFocusSearch(ViewGroup parent, View focused, View next, int direction);
    }

    public interface OnItemAnimatorStateListener {
        void onItemAnimatorStart(ViewGroup parent);

        void onItemAnimatorFinished(ViewGroup parent);
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, ViewHolder holder);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(ViewGroup parent, ViewHolder holder, boolean hasFocus);
    }

    public interface OnItemStateChangeListener {
        void onItemAttached(ViewGroup parent, ViewHolder holder);

        void onItemDetached(ViewGroup parent, ViewHolder holder);
    }

    public interface OnMoveToTheBorderListener {
        void onMoveToTheBorder(ViewGroup parent, ViewHolder holder, View view, int direction);
    }

    public static abstract class OnScrollListener {
        /**
         * Called before the view scrolls to a newly focused item, to change the focus place.
         */
        public void recomputeScrollPlace(ViewGroup parent, ViewHolder holder) {
        }

        public void onScrollStart(ViewGroup parent) {
        }

        /**
         * distance is the value scrollBy returned.
         */
        public void onScroll(ViewGroup parent, int distance) {
        }

        public void onScrollStop(ViewGroup parent) {
        }
    }
}
