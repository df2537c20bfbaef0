/*
 * Builds one child per adapter entry and lays the children out in a single horizontal row. Each
 * child is surrounded by its margins and by the offsets the decoration reports for it, and is
 * centred vertically. The adapter and this view hold references to each other: setAdapter attaches
 * the adapter, so its notifyDataSetChanged calls onDataSetChanged here, which throws away every
 * child and rebuilds them all. The selected index is stored separately and re-applied to each
 * child on every rebuild. Measuring and layout cast each child's params to MarginLayoutParams, so
 * only LinearLayout-style params are accepted.
 */
package com.norlelor.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of children made by a {@link ViewLayoutAdapter}, laid out from left to right with their
 * margins plus the space their decoration asks for; the decoration draws over them. The child at
 * the selected index is in the selected state.
 */
public class ViewLayout extends ViewGroup {
    private ViewLayoutAdapter mAdapter;
    private IViewLayoutViewDecoration mDecoration;
    /**
     * Holds the holders in the order onDataSetChanged added their views; an entry whose holder was
     * null gets no slot.
     */
    private final List<ViewHolder> mHolders = new ArrayList<>();
    /**
     * Shared scratch rect handed out by offsets(); its contents are only valid until the next
     * offsets call.
     */
    private final Rect mTmpRect = new Rect();
    private int mSelectedIndex = -1;

    public ViewLayout(Context context) {
        this(context, null);
    }

    public ViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets children draw beyond their own bounds within this view.
        setClipChildren(false);
        // Clears the ViewGroup default that skips this view's own drawing.
        setWillNotDraw(false);
    }

    public void setAdapter(ViewLayoutAdapter adapter) {
        if (mAdapter != null) {
            // Detaching first means the old adapter's notifyDataSetChanged no longer rebuilds this
            // view.
            mAdapter.detach(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        // Always rebuilds, so setting a null adapter removes every child.
        onDataSetChanged();
    }

    public ViewLayoutAdapter getAdapter() {
        return mAdapter;
    }

    public void setDecoration(IViewLayoutViewDecoration decoration) {
        mDecoration = decoration;
        // Offsets from the new decoration change measuring and placement, so layout is redone;
        // invalidate is needed for its onDraw.
        requestLayout();
        invalidate();
    }

    public IViewLayoutViewDecoration getDecoration() {
        return mDecoration;
    }

    /** Puts the child at index (and no other) in the selected state; -1 selects none. */
    public void setSelectedIndex(int index) {
        // The index is kept even if it is out of range. For example, 5 with three children selects
        // none now, but it applies if a rebuild later creates a sixth child.
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** The holder of the child at position, or null. */
    public ViewHolder getViewHolder(int position) {
        // Returns null for -1 or for any index at or past the holder count.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    void onDataSetChanged() {
        // No views are reused: every rebuild creates, binds and adds fresh holders.
        removeAllViews();
        mHolders.clear();
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ViewHolder holder = mAdapter.onCreateViewHolder(mAdapter.getItemViewType(i));
                if (holder == null) {
                    // A null holder means that entry gets no child, so later children shift down
                    // by one in child order.
                    continue;
                }
                mAdapter.onBindViewHolder(holder, i);
                // Set after binding, so getPosition inside onBindViewHolder still reads the
                // holder's earlier value (-1 for a new holder).
                holder.mPosition = i;
                LinearLayout.LayoutParams lp = mAdapter.onCreateTabParams(holder, i);
                // Params are chosen in this order: the adapter's own, then the view's existing
                // LinearLayout params, then a copy of other params, then wrap-content.
                if (lp == null) {
                    ViewGroup.LayoutParams own = holder.itemView.getLayoutParams();
                    if (own instanceof LinearLayout.LayoutParams) {
                        lp = (LinearLayout.LayoutParams) own;
                    } else if (own != null) {
                        // own has the static type ViewGroup.LayoutParams, so the constructor that
                        // copies only width and height is chosen.
                        lp = new ViewLayoutParams(own);
                    } else {
                        lp = new ViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }
                }
                // A view can have only one parent, and addView fails on a view that already has
                // one.
                if (holder.itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                }
                mHolders.add(holder);
                addView(holder.itemView, lp);
                // Re-applies the stored selection, because the new views start unselected.
                holder.itemView.setSelected(i == mSelectedIndex);
            }
        }
        // The number and size of children may have changed.
        requestLayout();
        invalidate();
    }

    private Rect offsets(View child) {
        // Resetting to empty makes a missing decoration count as zero offsets on every side.
        mTmpRect.setEmpty();
        if (mDecoration != null) {
            mDecoration.getItemOffsets(mTmpRect, child, this);
        }
        return mTmpRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width sums every visible child's width plus its margins and offsets; the height is
        // the tallest such child. GONE children take no space.
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect o = offsets(child);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int usedW = lp.leftMargin + lp.rightMargin + o.left + o.right;
            int usedH = lp.topMargin + lp.bottomMargin + o.top + o.bottom;
            // Each child is offered the parent size minus padding and only its own used space, not
            // what earlier children took. For example, AT_MOST 300 with padding 10+10, margins 4+4
            // and offsets 2+2 gives a wrap-content child AT_MOST 268.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + usedW, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + usedH, lp.height));
            width += child.getMeasuredWidth() + usedW;
            height = Math.max(height, child.getMeasuredHeight() + usedH);
        }
        height += getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec wins outright, and AT_MOST caps the sum. For example, a summed width of
        // 400 under AT_MOST 300 measures 300.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        // The height actually given, less vertical padding; each child is centred within it.
        int inner = (b - t) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            Rect o = offsets(child);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            x += lp.leftMargin + o.left;
            // centred vertically in the room left by margins and offsets
            int room = inner - lp.topMargin - lp.bottomMargin - o.top - o.bottom;
            // For example, inner 100, zero margins, offsets 4 top and 4 bottom leave room 92, so a
            // 40-high child sits 4+26 below the top padding. A 120-high child gets 0 extra and is
            // top-aligned.
            int top = getPaddingTop() + lp.topMargin + o.top + Math.max(0, (room - ch) / 2);
            child.layout(x, top, x + cw, top + ch);
            // Moves past the child and its trailing margin and offset, so the next child's leading
            // ones follow after them.
            x += cw + lp.rightMargin + o.right;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The decoration runs after the children, so it draws on top of them.
        super.dispatchDraw(canvas);
        if (mDecoration != null) {
            mDecoration.onDraw(canvas, this);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are replaced through generateLayoutParams(p) when the child is added.
        return p instanceof LinearLayout.LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML layout_ attributes are read as LinearLayout ones; this layout uses only their size
        // and margins.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * A child of the layout.
     */
    public static class ViewHolder {
        public final View itemView;
        /**
         * Stays -1 until onDataSetChanged assigns the child's index.
         */
        int mPosition = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public int getPosition() {
            return mPosition;
        }
    }
}
