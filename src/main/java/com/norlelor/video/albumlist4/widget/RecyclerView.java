/*
 * Builds a D-pad grid from Adapter holders and hands placement to a LayoutManager, created once
 * around this view, through the package-level hooks obtainView, measureItemView, attachItemView,
 * detachAll, recycleDetached and recycleItemView. A layout pass reads where the focused item
 * starts, passes that to layoutFrom, then scrolls the focused item into place when the data
 * changed or no item had been attached yet. Key moves go through focusSearch, which finds the next
 * position by arithmetic on the row count and scrolls in steps until that item is attached.
 * Holders live in two pools: mDetached, keyed by position for reuse in the same pass, and
 * mRecycled, keyed by view type.
 */
package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norlelor.video.albumlist4.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid for TV: an Adapter gives the items, the LayoutManager places them in rows, and the view
 * moves focus between them with the D-pad, scrolling so the focused item sits at the focus
 * place. Only items near the visible range are attached; the others' holders are reused.
 */
public class RecyclerView extends ViewGroup {
    /**
     * Created once in the constructor and never replaced, so orientation, row count and focus
     * position set on it survive setAdapter.
     */
    private final LayoutManager mLayoutManager;
    /**
     * Only one adapter is linked at a time; setAdapter clears the old one's back reference so its
     * notify calls stop reaching this view.
     */
    private Adapter mAdapter;

    /**
     * All four listeners are optional; every call site checks for null before calling.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemFocusChangedListener mOnItemFocusChangedListener;
    private OnItemRecycledListener mOnItemRecycledListener;
    private OnScrollListener mOnScrollListener;

    /**
     * Gap after an item, in place of the margin, when set.
     */
    protected ItemDecoration decoration;

    private int mFocusMode = 1;
    /**
     * A bit set of View.FOCUS_* values tested with has(); focusSearch consults it only after no
     * next item exists inside the grid.
     */
    private int mFocusLeaveForbidden;
    /**
     * Same bit test; consulted only when focusSearch decides to keep focus on the current item.
     */
    private int mShakeForbidden;
    private boolean mQuickFocusLeaveForbidden;
    /**
     * Holds the normal, fast and fastest factors; this class only stores and returns them.
     */
    private float[] mScrollRoteScale = {1f, 1f, 1f};
    /**
     * measureItemView subtracts one of the two margins between cells across the scroll axis: the
     * horizontal margin for vertical grids, the vertical margin otherwise.
     */
    private int mHorizontalMargin;
    private int mVerticalMargin;
    private int mContentWidth;
    private int mContentHeight;

    /**
     * Rewritten on every key event through dispatchKeyEvent, so it reflects the latest event only;
     * true for auto-repeat events of a held key.
     */
    private boolean mKeyRepeating;
    /**
     * Starts true so the first layout treats every holder as changed; onLayout clears it only
     * after layoutFrom returns.
     */
    private boolean mDataChanged = true;
    /**
     * Turns true after the first layout that attaches at least one item; until then every layout
     * scrolls the focused item into place.
     */
    private boolean mFirstLayoutDone;
    /**
     * True while onLayout runs so requestChildFocus leaves scrolling to onLayout.
     */
    private boolean mInLayout;
    /**
     * The holder whose item holds focus now, used to send paired lost and gained events; null once
     * focus has left every item.
     */
    private ViewHolder mFocusedHolder;

    /**
     * Holders indexed by adapter position in detachAll; obtainView reuses one only for the same
     * position and view type, and recycleDetached pools whatever was not claimed.
     */
    private final SparseArray<ViewHolder> mDetached = new SparseArray<ViewHolder>();
    /**
     * Free holders per view type; obtainView takes the last one added, so each list works as a
     * stack.
     */
    private final SparseArray<List<ViewHolder>> mRecycled = new SparseArray<List<ViewHolder>>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view is focusable itself, but FOCUS_AFTER_DESCENDANTS lets items take focus first, and
     * the custom drawing order lets getChildDrawingOrder draw the focused item on top.
     */
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new LayoutManager(this);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }

    // ---- adapter and layout ----

    public void setAdapter(Adapter adapter) {
        // Every attached view is recycled, which removes it and reports it to the recycled
        // listener; clearing mRecycled afterwards drops those holders, so the new adapter never
        // gets holders made by the old one.
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mDetached.clear();
        for (View view : new ArrayList<View>(mLayoutManager.getAttachedViews())) {
            recycleItemView(view);
        }
        mLayoutManager.getAttachedViews().clear();
        mRecycled.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        // The next layout then marks reused holders unbound and scrolls the focused item into
        // place.
        mDataChanged = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getCount() {
        // 0 without an adapter, so the focus and scroll methods find no target and bail out.
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setOrientation(LayoutManager.Orientation orientation) {
        mLayoutManager.setOrientation(orientation);
        requestLayout();
    }

    /**
     * Items in a row across the scroll axis.
     */
    public void setNumRows(int numRows) {
        mLayoutManager.setNumRows(numRows);
        requestLayout();
    }

    public void setHorizontalMargin(int margin) {
        mHorizontalMargin = margin;
        requestLayout();
    }

    public int getHorizontalMargin() {
        return mHorizontalMargin;
    }

    public void setVerticalMargin(int margin) {
        mVerticalMargin = margin;
        requestLayout();
    }

    public int getVerticalMargin() {
        return mVerticalMargin;
    }

    /**
     * Items are kept this far beyond the visible range.
     */
    public void setExtraPadding(int padding) {
        mLayoutManager.setSpacing(padding);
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

    /**
     * Climbs the parent chain from any descendant to the direct child of this view; returns it
     * only if it carries RecyclerView.LayoutParams, and null for null input or views outside this
     * view.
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

    private ViewHolder holderOf(View view) {
        View item = findItemView(view);
        // Null whenever findItemView is null, so callers can pass findFocus() even when nothing is
        // focused.
        return item == null ? null : ((LayoutParams) item.getLayoutParams()).mViewHolder;
    }

    /**
     * Binds the holder again with the data at position.
     */
    public void updateItem(ViewHolder holder, int position) {
        // Rebinds without a layout; the holder's recorded position is replaced by position.
        if (mAdapter != null && holder != null) {
            bind(holder, position);
        }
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
        // Without scroll, or before there is data or a width, only the position is stored and the
        // next layout uses it. Otherwise a missing item is attached by layoutFrom with
        // Integer.MIN_VALUE, the value onLayout passes when the focused item has no known start;
        // if it is still missing nothing more happens.
        mLayoutManager.setFocusPosition(position);
        if (!scroll || getCount() == 0 || getWidth() == 0) {
            requestLayout();
            return;
        }
        View view = getViewByPosition(position);
        if (view == null) {
            mLayoutManager.layoutFrom(Integer.MIN_VALUE);
            view = getViewByPosition(position);
        }
        if (view != null) {
            // Focus moves only when this view already has it, so focus is never pulled in from
            // elsewhere.
            if (hasFocus()) {
                view.requestFocus();
            }
            scrollToView(view);
        }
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
     * Directions (View.FOCUS_* bits) in which focus may not leave this view.
     */
    public void setFocusLeaveForbidden(int directions) {
        mFocusLeaveForbidden = directions;
    }

    /**
     * Directions in which the focused item does not shake at the border.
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

    public void setScrollRoteScale(float normal, float fast, float fastest) {
        mScrollRoteScale = new float[]{normal, fast, fastest};
    }

    public float[] getScrollRoteScale() {
        return mScrollRoteScale;
    }

    /**
     * The FOCUS_* constants share bits (FOCUS_UP is 0x21, FOCUS_LEFT 0x11), so every bit must
     * match; an overlap test would let forbidding left also forbid up.
     */
    private static boolean has(int flags, int direction) {
        return (flags & direction) == direction;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and center are consumed on down and up whenever a click listener exists and an
        // item holds focus, so the item's own click handling never sees them; the click fires on
        // ACTION_UP only, once per press, since repeats are downs.
        mKeyRepeating = event.getRepeatCount() > 0;
        int code = event.getKeyCode();
        if ((code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER)
                && mOnItemClickListener != null && holderOf(findFocus()) != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mOnItemClickListener.onItemClick(this, holderOf(findFocus()));
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Only searches that start from an item are handled here; all others use the default
        // search.
        View item = findItemView(focused);
        if (item == null || mAdapter == null) {
            return super.focusSearch(focused, direction);
        }
        int position = holderOf(item).mPosition;
        View next = findNextItem(item, position, direction);
        if (next != null) {
            return next;
        }
        // No item lies that way, so the default search looks outside. Focus stays on the current
        // item, shaking unless forbidden, when nothing was found, the result is another item of
        // this grid, leaving that way is forbidden, or a key is held while quick leave is
        // forbidden.
        View outside = super.focusSearch(focused, direction);
        if (outside == null || findItemView(outside) != null || has(mFocusLeaveForbidden, direction)
                || (mQuickFocusLeaveForbidden && mKeyRepeating)) {
            if (!has(mShakeForbidden, direction)) {
                AnimationUtils.shakeAnimation(getContext(), item, direction);
            }
            return focused;
        }
        return outside;
    }

    /**
     * Finds the neighbour by position arithmetic rather than geometry, treating position / rows as
     * the row index and position % rows as the slot across.
     */
    private View findNextItem(View from, int position, int direction) {
        boolean vertical = mLayoutManager.getOrientation() == LayoutManager.Orientation.VERTICAL;
        int rows = mLayoutManager.getNumRows();
        int target;
        if (direction == (vertical ? FOCUS_DOWN : FOCUS_RIGHT)) {
            // Clamped to the last item so a move into a shorter final row lands on its last item:
            // rows 4, count 10, position 6 gives min(10, 9) = 9, in row 2 not row 1. From 9 the
            // clamp gives 9 again, the same row, so null.
            target = Math.min(position + rows, getCount() - 1);
            if (target / rows == position / rows) {
                return null;
            }
        } else if (direction == (vertical ? FOCUS_UP : FOCUS_LEFT)) {
            // Goes negative on the first row; the shared range check below rejects it.
            target = position - rows;
        } else if (direction == (vertical ? FOCUS_RIGHT : FOCUS_DOWN)) {
            // Moves across stop at the row edge: with 4 per row, position 7 has 7 % 4 == 3 and no
            // right neighbour; -1 is a marker the range check rejects.
            target = position % rows == rows - 1 ? -1 : position + 1;
        } else if (direction == (vertical ? FOCUS_LEFT : FOCUS_UP)) {
            target = position % rows == 0 ? -1 : position - 1;
        } else {
            return null;
        }
        // An unfocusable target blocks the move; it is not skipped over.
        if (target < 0 || target >= getCount() || !mAdapter.isFocusable(target)) {
            return null;
        }
        View view = getViewByPosition(target);
        // The target is not attached yet, so the view scrolls in steps toward it until it is
        // attached or scrollByDistance reports no movement.
        if (view == null) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollBefore(target);
            }
            int step = direction == FOCUS_DOWN || direction == FOCUS_RIGHT ? 1 : -1;
            // Width plus height makes each step at least one item long along whichever axis
            // scrolls.
            while (view == null && scrollByDistance(step * (from.getWidth() + from.getHeight())) != 0) {
                view = getViewByPosition(target);
            }
        }
        return view;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Runs on every focus change inside, also within one item; the holder check skips repeats
        // for the same item. The position goes to the layout manager before listeners run, and the
        // old holder's lost event comes before the new one's gained event.
        super.requestChildFocus(child, focused);
        ViewHolder holder = holderOf(child);
        if (holder == null || holder == mFocusedHolder) {
            return;
        }
        ViewHolder old = mFocusedHolder;
        mFocusedHolder = holder;
        mLayoutManager.setFocusPosition(holder.mPosition);
        if (mOnItemFocusChangedListener != null) {
            if (old != null) {
                mOnItemFocusChangedListener.onItemFocusChanged(this, old, false);
            }
            mOnItemFocusChangedListener.onItemFocusChanged(this, holder, true);
        }
        // During onLayout scrolling is left to onLayout, which scrolls only on changed data or
        // before the first attached item.
        if (!mInLayout) {
            scrollToView(child);
        }
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        loseItemFocus();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When the view itself gains focus it passes focus to the item at the remembered position,
        // if that item is attached.
        if (gainFocus) {
            View view = getViewByPosition(getFocusPosition());
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    /**
     * Reports the loss only when no descendant still holds focus, so a move between items, handled
     * by requestChildFocus, is not reported twice.
     */
    private void loseItemFocus() {
        if (mFocusedHolder != null && findFocus() == null) {
            ViewHolder old = mFocusedHolder;
            mFocusedHolder = null;
            if (mOnItemFocusChangedListener != null) {
                mOnItemFocusChangedListener.onItemFocusChanged(this, old, false);
            }
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Offering only this item keeps the default search from choosing the nearest one; a
        // missing or invisible item, or focus already inside, falls back to all items.
        View remembered = getViewByPosition(getFocusPosition());
        if (!hasFocus() && remembered != null && remembered.getVisibility() == VISIBLE) {
            // focus coming in lands on the focus position
            remembered.addFocusables(views, direction, focusableMode);
            return;
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Tries the remembered item first; if it is missing or refuses focus, the default
        // descendant order applies.
        View view = getViewByPosition(getFocusPosition());
        if (view != null && view.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    // ---- scrolling ----

    private void scrollToView(View view) {
        // scrollByDistance does nothing when the layout manager's offset for the view is 0.
        scrollByDistance(mLayoutManager.getScrollOffset(view));
    }

    /**
     * Returns the distance the layout manager actually moved, which findNextItem uses to stop. A
     * zero distance sends no events; otherwise listeners get start, then the attached range and
     * count, then stop, all within this call.
     */
    private int scrollByDistance(int distance) {
        if (distance == 0) {
            return 0;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStart();
        }
        int moved = mLayoutManager.scrollBy(distance);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, getFirstAttachedPosition(), getLastAttachedPosition(), getCount());
            mOnScrollListener.onScrollStop();
        }
        invalidate();
        return moved;
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        mOnItemFocusChangedListener = listener;
    }

    public void setOnItemRecycledListener(OnItemRecycledListener listener) {
        mOnItemRecycledListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    // ---- holders ----

    View obtainView(int position) {
        // Lookup order: the holder detached from this same position, if its type still matches,
        // rebound only when marked unbound; then a free holder of the type, always rebound; only
        // then a new one from the adapter.
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = mDetached.get(position);
        if (holder != null && holder.mItemViewType == type) {
            mDetached.remove(position);
            if (!holder.mBound) {
                bind(holder, position);
            }
            return holder.itemView;
        }
        List<ViewHolder> free = mRecycled.get(type);
        holder = free == null || free.isEmpty() ? null : free.remove(free.size() - 1);
        if (holder == null) {
            holder = mAdapter.onCreateViewHolder(this, type);
            holder.mItemViewType = type;
            // New holders get RecyclerView.LayoutParams pointing back at the holder, which
            // holderOf and the pools depend on; margins from MarginLayoutParams are copied, other
            // params are wrapped, and missing ones become wrap_content.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                    : params != null ? new LayoutParams(params) : generateDefaultLayoutParams();
            lp.mViewHolder = holder;
            holder.itemView.setLayoutParams(lp);
        }
        bind(holder, position);
        return holder.itemView;
    }

    /**
     * Position is set before onBindViewHolder so the adapter can read getLayoutPosition while
     * binding.
     */
    private void bind(ViewHolder holder, int position) {
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
        holder.mBound = true;
    }

    /**
     * Splits the cross-axis space into numRows cells and measures the item against its cell.
     */
    void measureItemView(View view, int numRows) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        boolean vertical = mLayoutManager.getOrientation() == LayoutManager.Orientation.VERTICAL;
        int crossSpace = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding and the margins between cells come off first: width 1000, padding 20 each side,
        // 4 rows, margin 20 gives (960 - 3 * 20) / 4 = 225. The max keeps the cell at 0 or more
        // before the view has a size.
        int cell = Math.max(0, (crossSpace - (numRows - 1) * (vertical ? mHorizontalMargin : mVerticalMargin)) / numRows);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        // Across the scroll axis getChildMeasureSpec fits the item to the cell minus its margins;
        // along it the item gets its fixed size or no limit.
        int widthSpec = vertical ? getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width)
                : lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : unspecified;
        int heightSpec = vertical ? (lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unspecified)
                : getChildMeasureSpec(cellSpec, lp.topMargin + lp.bottomMargin, lp.height);
        // A set content size replaces wrap_content on either axis, so every wrapped item gets the
        // same size.
        if (lp.width == LayoutParams.WRAP_CONTENT && mContentWidth > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY);
        }
        if (lp.height == LayoutParams.WRAP_CONTENT && mContentHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
    }

    void attachItemView(View view, int position) {
        ((LayoutParams) view.getLayoutParams()).mViewHolder.mPosition = position;
        if (view.getParent() != this) {
            addViewInLayout(view, -1, view.getLayoutParams(), true);
        }
    }

    void onItemRecycled(View view) {
        if (mOnItemRecycledListener != null) {
            mOnItemRecycledListener.onItemRecycled(this, ((LayoutParams) view.getLayoutParams()).mViewHolder);
        }
    }

    void recycleItemView(View view) {
        // Focus is cleared first so a removed view keeps no focus; the listener sees the holder
        // after removal but before it joins the pool, whose list per view type is created on
        // demand.
        ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
        if (view.hasFocus()) {
            view.clearFocus();
        }
        removeViewInLayout(view);
        onItemRecycled(view);
        List<ViewHolder> free = mRecycled.get(holder.mItemViewType);
        if (free == null) {
            free = new ArrayList<ViewHolder>();
            mRecycled.put(holder.mItemViewType, free);
        }
        free.add(holder);
    }

    void detachAll() {
        // Views stay attached as children; holders are only indexed by position so obtainView can
        // return the same one, and with changed data each is marked unbound so reuse rebinds it.
        for (View view : mLayoutManager.getAttachedViews()) {
            ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
            if (mDataChanged) {
                holder.mBound = false;
            }
            mDetached.put(holder.mPosition, holder);
        }
    }

    void recycleDetached() {
        // Everything obtainView left behind is removed and pooled; the map is cleared after the
        // loop since recycleItemView does not touch it.
        for (int i = 0; i < mDetached.size(); i++) {
            recycleItemView(mDetached.valueAt(i).itemView);
        }
        mDetached.clear();
    }

    // ---- data changes ----

    void onDataSetChanged(boolean now) {
        // With now the layout runs at once, but only when the view has a width and no layout is
        // pending; otherwise the requested pass does the work.
        mDataChanged = true;
        if (now && getWidth() > 0 && !isLayoutRequested()) {
            onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        } else {
            requestLayout();
        }
    }

    void onDataSetUpdated() {
        // Attached holders are rebound at their current positions, those now at or past the count
        // are skipped, and no position changes.
        for (View view : new ArrayList<View>(mLayoutManager.getAttachedViews())) {
            ViewHolder holder = ((LayoutParams) view.getLayoutParams()).mViewHolder;
            if (holder.mPosition < getCount()) {
                bind(holder, holder.mPosition);
            }
        }
        requestLayout();
    }

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the parent's specs; only non-exact specs are replaced by content size
        // plus padding, and the height only for horizontal grids. Items are not measured here;
        // measureItemView does that.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && mContentWidth > 0) {
            width = mContentWidth + getPaddingLeft() + getPaddingRight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mContentHeight > 0
                && mLayoutManager.getOrientation() == LayoutManager.Orientation.HORIZONTAL) {
            height = mContentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without an adapter nothing is laid out or attached.
        if (mAdapter == null) {
            return;
        }
        mInLayout = true;
        boolean dataChanged = mDataChanged;
        boolean vertical = mLayoutManager.getOrientation() == LayoutManager.Orientation.VERTICAL;
        View focusView = getViewByPosition(getFocusPosition());
        // The focused item's leading edge, its top or left, is passed to layoutFrom;
        // Integer.MIN_VALUE when it is not attached.
        int focusStart = focusView == null ? Integer.MIN_VALUE : vertical ? focusView.getTop() : focusView.getLeft();
        mLayoutManager.layoutFrom(focusStart);
        // Cleared only after layoutFrom, so a detachAll during that call still marks holders
        // unbound.
        mDataChanged = false;
        focusView = getViewByPosition(getFocusPosition());
        // Focus is pushed down to the item only when this view itself holds focus.
        if (focusView != null && isFocused()) {
            focusView.requestFocus();
        }
        mInLayout = false;
        // The scroll comes after mInLayout is reset, so requestChildFocus calls made during it are
        // not treated as part of layout.
        if (focusView != null && (dataChanged || !mFirstLayoutDone)) {
            scrollToView(focusView);
        }
        mFirstLayoutDone = mFirstLayoutDone || getLastAttachedPosition() != -1;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // the focused item is drawn last, over its neighbours
        View focused = getFocusedChild();
        // With 5 children and the focused one at index 1, passes 0 to 4 draw indices 0, 2, 3, 4,
        // then 1.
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
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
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
         * Set and cleared only by setAdapter; while null the notify methods do nothing.
         */
        RecyclerView mRecyclerView;

        public abstract int getCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public boolean isFocusable(int position) {
            return true;
        }

        /**
         * The data changed: lay the items out again at the next layout pass.
         */
        public void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataSetChanged(false);
            }
        }

        /**
         * The data changed: lay the items out again now.
         */
        public void notifyDataSetChangedSync() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataSetChanged(true);
            }
        }

        /**
         * Items were inserted at position: the items from there on are bound again.
         */
        public void notifyDataSetAdd(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.onDataSetChanged(false);
            }
        }

        /**
         * The attached items' data changed but not their number: bind them again in place.
         */
        public void notifyDataSetUpdate() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataSetUpdated();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        /**
         * -1 until bound; bind and attachItemView keep it current.
         */
        int mPosition = -1;
        int mItemViewType;
        /**
         * Cleared by detachAll when the data changed; obtainView rebinds a detached holder only
         * when this is false.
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

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Set once when obtainView creates the holder; views added any other way carry null.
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
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }

        public ViewHolder getViewHolder() {
            return mViewHolder;
        }
    }

    public interface ItemDecoration {
        int getItemOffsets(int position, RecyclerView parent);
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, ViewHolder holder);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(ViewGroup parent, ViewHolder holder, boolean hasFocus);
    }

    public interface OnItemRecycledListener {
        void onItemRecycled(ViewGroup parent, ViewHolder holder);
    }

    /**
     * Every method has an empty body, so a listener overrides only the ones it needs.
     */
    public static abstract class OnScrollListener {
        /**
         * Before focus moves to a position that is not attached yet.
         */
        public void onScrollBefore(int position) {
        }

        public void onScrollStart() {
        }

        /**
         * After a scroll, with the attached range and the item count.
         */
        public void onScroll(ViewParent parent, int firstAttached, int lastAttached, int count) {
        }

        public void onScrollStop() {
        }
    }
}
