package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;

/**
 * Lays adapter views left to right and wraps to a new row when the next view does not fit. All
 * rows share one row height, the tallest child measured so far. Also reports when focus enters or
 * leaves the layout as a whole.
 */
public class FlowLayout extends ViewGroup implements View.OnFocusChangeListener,
        ViewTreeObserver.OnGlobalFocusChangeListener {
    private static final int DEFAULT_LINE_SPACING = ResourceUtil
            .getDimensionPixelSize(R.dimen.dimen_20dp);
    private static final int DEFAULT_ITEM_SPACING = ResourceUtil
            .getDimensionPixelSize(R.dimen.dimen_20dp);
    private ListAdapter adapter;
    private int lineSpacing;
    private int itemSpacing;
    private View focusedView;
    private View lastFocusedView;
    private int rowHeight;
    private ItemClickListener onItemClickListener;
    private LayoutFocusChangeListener onLayoutFocusChangeListener;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshViews();
        }
    };

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Attributes are read by index, so the FlowLayout styleable must declare line spacing
            // first and item spacing second. Without attrs both spacings stay 0, not the defaults.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.norlelor.video.app.epg.R.styleable.FlowLayout);
            lineSpacing = a.getDimensionPixelSize(0, DEFAULT_LINE_SPACING);
            itemSpacing = a.getDimensionPixelSize(1, DEFAULT_ITEM_SPACING);
            a.recycle();
        }
        init();
    }

    protected void init() {
        this.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void bringChildToFront(View child) {
        // Children are never reordered, as onLayout places them by index (= adapter position);
        // the focused child is drawn last by getChildDrawingOrder instead.
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (hasFocus() && !isFocused()) {
            final int focusedIndex = indexOfChild(getFocusedChild());
            if (i == childCount - 1) {
                i = focusedIndex;
            } else if (i >= focusedIndex) {
                i++;
            }
        }
        return i;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        refreshViews();
    }

    /**
     * Uses the same wrap rules as onLayout; the two must change together or children fall outside
     * the measured height. Example: width 100, spacing 10, children 40, 40, 40. Remaining width
     * goes 60, then 10. The third child wraps, leaving 60. The open last row adds one more, giving
     * 2 rows, so the height is 2*rowHeight + padding + 10.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取 layout 宽度
        int defaultWidth = getDefaultSize(0, widthMeasureSpec);
        // 计算 layout 宽度, 去除 padding
        int horizontalPadding = getPaddingLeft()
                + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int layoutWidth = defaultWidth - horizontalPadding;
        int layoutHeight;

        // 子元素总个数
        final int childCount = getChildCount();
        // 行
        int row = 0;
        // 宽度
        int usedWidth = layoutWidth;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            // rowHeight is a field and only grows across measure passes.
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
            int viewWidth = view.getMeasuredWidth();
            // usedWidth holds the remaining width. When it equals layoutWidth the row is empty, so
            // no leading spacing is added.
            int offset = usedWidth == layoutWidth ? 0 : itemSpacing;

            // The view starts a new row. A view wider than the row sits alone and leaves a
            // negative remainder, so the next view wraps too.
            if (viewWidth + offset > usedWidth) {
                usedWidth = layoutWidth - viewWidth;
                row++;
            } else if (viewWidth + offset == usedWidth) {
                usedWidth = layoutWidth;
                row++;
            } else {
                usedWidth = usedWidth - viewWidth - offset;
            }
        }

        // Counts the last, partly filled row, which the loop leaves uncounted.
        if (usedWidth < layoutWidth) {
            row++;
        }
        // Spacing is added only between rows: row - 1 gaps, and none when there are no rows.
        layoutHeight = rowHeight * row + verticalPadding + lineSpacing * Math.max(0, row - 1);
        setMeasuredDimension(defaultWidth, layoutHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int left;
        int top;

        // 父元素的实际宽度
        final int width = getMeasuredWidth() - paddingLeft - paddingRight;
        // 子元素总数
        final int childCount = getChildCount();

        // 所在行号
        int row = 0;
        int usedWidth = width;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            final int viewWidth = view.getMeasuredWidth();
            final int viewHeight = view.getMeasuredHeight();
            int offset = usedWidth == width ? 0 : itemSpacing;
            // row is advanced before top is computed, so the wrapped view lands on the new row.
            if (viewWidth + offset > usedWidth) {
                row++;
                left = paddingLeft;
                top = row * rowHeight + paddingTop + lineSpacing * row;

                usedWidth = width - viewWidth;
            } else if (viewWidth + offset == usedWidth) {
                // width - usedWidth is the width already taken in this row.
                left = paddingLeft + (width - usedWidth) + offset;
                top = row * rowHeight + paddingTop + lineSpacing * row;

                // row is advanced after placement, so this view stays on the row it completes.
                row++;
                usedWidth = width;
            } else {
                left = paddingLeft + (width - usedWidth) + offset;
                top = row * rowHeight + paddingTop + lineSpacing * row;

                usedWidth = usedWidth - viewWidth - offset;
            }

            view.layout(left, top, left + viewWidth, top + viewHeight);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Clears the listeners so removed views no longer call back into this layout.
        child.setOnClickListener(null);
        child.setOnFocusChangeListener(null);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        // click
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is looked up at click time, so it follows index shifts. It
                    // assumes child i matches adapter position i.
                    int position = indexOfChild(child);
                    onItemClickListener.onItemClick(FlowLayout.this, child, position,
                            adapter.getItemId(position));
                }
            }
        });
        // focus change
        child.setOnFocusChangeListener(this);
        // Each added child gets a fresh id so updateFocusLinks can point next-focus ids at its
        // neighbours.
        child.setId(ViewUtils.generateViewId());
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Existing children are passed as convertView and the adapter's return value is ignored. The
     * adapter must therefore update convertView in place. Surplus children are removed from the
     * end.
     */
    private void refreshViews() {
        if (adapter == null) {
            LogUtils.w("FlowLayout", "startUpdate, adapter == null");
            removeAllViews();
        } else {
            int newCount = adapter.getCount();
            int oldCount = getChildCount();
            if (oldCount > newCount) {
                for (int i = oldCount - 1; i >= newCount; --i) {
                    removeViewAt(i);
                }
                for (int i = 0; i < newCount; ++i) {
                    adapter.getView(i, getChildAt(i), this);
                }
            } else {
                for (int i = 0; i < oldCount; ++i) {
                    adapter.getView(i, getChildAt(i), this);
                }
                for (int i = oldCount; i < newCount; ++i) {
                    addView(adapter.getView(i, null, this));
                }
            }
            updateFocusLinks();
            this.requestLayout();
        }
    }

    /**
     * Left and right D-pad moves follow child order, crossing row boundaries. The first and last
     * children point at themselves, so focus cannot leave sideways.
     */
    private void updateFocusLinks() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            int left = i - 1;
            int right = i + 1;
            if (left < 0) {
                view.setNextFocusLeftId(view.getId());
            } else {
                view.setNextFocusLeftId(getChildAt(left).getId());
            }
            if (right > count - 1) {
                view.setNextFocusRightId(view.getId());
            } else {
                view.setNextFocusRightId(getChildAt(right).getId());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Set on both gain and loss, so this holds the last child whose focus changed.
        focusedView = v;
        lastFocusedView = focusedView;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While nothing inside has focus, only the layout itself is offered. Entering it therefore
        // goes through onRequestFocusInDescendants.
        if (hasFocus()) {
            // 已有子元素获得焦点，调用底层逻辑
            super.addFocusables(views, direction, focusableMode);
        } else {
            // 未获得焦点时，只将自身作为可获焦对象
            views.add(this);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (lastFocusedView != null && lastFocusedView.getParent() == this) {
            // 焦点回到上次获得焦点的子元素
            return lastFocusedView.requestFocus(direction, previouslyFocusedRect);
        } else {
            // 调用底层逻辑
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    /** Forgets the child focused last, so focus enters the layout at its first child again. */
    public void resetLastFocusView() {
        lastFocusedView = null;
    }

    public void setOnLayoutFocusChangeListener(LayoutFocusChangeListener onLayoutFocusChangeListener) {
        this.onLayoutFocusChangeListener = onLayoutFocusChangeListener;
    }

    private void notifyLayoutFocusChange(View view, boolean hasFocus) {
        if (onLayoutFocusChangeListener != null) {
            onLayoutFocusChangeListener.onLayoutFocusChange(view, hasFocus);
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Notifies only when focus crosses the layout's boundary. Moves between children, or moves
        // entirely outside, are ignored.
        if (BlocksView.containsView(this, oldFocus)
                && !BlocksView.containsView(this, newFocus)) {
            notifyLayoutFocusChange(this, false);
        } else if (!BlocksView.containsView(this, oldFocus)
                && BlocksView.containsView(this, newFocus)) {
            notifyLayoutFocusChange(this, true);
        }
    }

    /**
     * Children whose top on screen is above topHeight get alpha 0. They stay laid out and can
     * still take focus.
     */
    public void updateChildsVisibility(int topHeight) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] pos = new int[2];
            child.getLocationOnScreen(pos);
            if (pos[1] < topHeight) {
                hideView(child);
            } else if ((pos[1] + child.getHeight()) > topHeight) {
                showView(child);
            }
        }
    }

    private void showView(View child) {
        child.setAlpha(1f);
    }

    private void hideView(View child) {
        child.setAlpha(0f);
    }

    /**
     * Returns null when there are no children.
     */
    public View getFirstItemView() {
        return getChildAt(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }
}
