package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.BlockLayout;

/**
 * List view that paints a divider drawable in the gap after each attached item, along the layout's
 * orientation.
 */
public class ListView extends VerticalGridView {
	public static abstract class ItemDivider {
		public abstract Drawable getItemDivider(int position, BlocksView parent);
	}

	private Drawable divider;
	private int backgroundWidth;
	private int dividerPaddingStart = 0;
	private int dividerPaddingEnd = 0;

	private ItemDivider itemDivider;

	public ListView(Context context) {
		super(context);
		init();
	}

	public ListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// View groups skip onDraw by default, and the dividers are painted there.
		setWillNotDraw(false);
	}

	/**
	 * The divider thickness is the gap between items, so it is stored as whichever margin matches
	 * the orientation.
	 */
	public void setDividerHeight(int height) {
		if (getLayoutManager().getOrientation() == LayoutManager.Orientation.VERTICAL) {
			setVerticalMargin(height);
		} else {
			setHorizontalMargin(height);
		}
	}

	/**
	 * A nonzero value replaces getWidth() as the right-edge reference for vertical dividers; zero
	 * means use the view's own width.
	 */
	public void setBackgroundWidth(int backgroundWidth){
		this.backgroundWidth = backgroundWidth;
	}

	public void setDivider(int resId) {
		divider = getContext().getResources().getDrawable(resId);
		setWillNotDraw(false);
		invalidate();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new BlocksView.LayoutParams(getContext(), attrs);
	}

	@Override
	protected BlocksView.LayoutParams generateDefaultLayoutParams() {
		return new BlocksView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public void setDividerPadding(int start, int end) {
		this.dividerPaddingStart = start;
		this.dividerPaddingEnd = end;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int fatherWidth;
		if(backgroundWidth != 0){
			fatherWidth = backgroundWidth;
		}else{
			fatherWidth = getWidth();
		}

		int first = getFirstAttachedPosition();
		// The loop stops before the last attached position, so that item gets no divider after it.
		for (int position = first; position < getLastAttachedPosition(); position++) {
			Drawable d = divider;
			if (itemDivider != null) {
				// The per-position callback overrides the shared drawable, and a null result skips
				// this position.
				d = itemDivider.getItemDivider(position, this);
			}
			if (d == null) {
				continue;
			}
			View v = getViewByPosition(position);
			int margin;
			if (getLayoutManager().getOrientation() == LayoutManager.Orientation.VERTICAL) {
				margin = getVerticalMargin();
			} else {
				margin = getHorizontalMargin();
			}

			int actualHeight = d.getIntrinsicHeight();
			int actualWidth = d.getIntrinsicWidth();

			// An item offset provider's value replaces the layout margin for this position.
			if (itemOffsetProvider != null) {
				margin = itemOffsetProvider.getItemOffsets(position, this);
			}
			// The drawable is shifted into a wider gap by half the spare space. For example, a
			// margin of 20 and an intrinsic height of 4 give an offset of 8. A nonzero margin sets
			// the drawn thickness; with a zero margin the intrinsic size is used.
			int offset = margin > actualHeight ? (margin - actualHeight) / 2 : 0;
			int l, t, r, b;
			if (getLayoutManager().getOrientation() == LayoutManager.Orientation.VERTICAL) {
				l = dividerPaddingStart;
				t = v.getBottom() + offset;
				r = fatherWidth - dividerPaddingEnd;
				b = t + (margin > 0 ? margin : actualHeight);
			} else {
				l = v.getRight() + offset;
				t = dividerPaddingStart;
				r = l + (margin > 0 ? margin : actualWidth);
				b = getHeight() - dividerPaddingEnd;
			}
			d.setBounds(l, t, r, b);
			d.draw(canvas);
		}

	}

	@Override
	protected int computeVerticalScrollRange() {
		int range = 0;
		View child = getChildAt(0);
		BlockLayout blockLayout = getBlockLayout(0);
		if (child != null) {
			int count = getCount();
			// This assumes every item is as tall as the first child. For example, 10 items of
			// 100px with a margin of 10 give 1000 + 90, plus paddings.
			range = child.getHeight() * getCount()
					+ (count - 1) * blockLayout.getVerticalMargin()
					+ blockLayout.getPaddingMin() + blockLayout.getPaddingMax()
					+ getPaddingMin() + getPaddingMax();
		}
		return range;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		int count = 0;
		View child = getChildAt(0);
		BlockLayout blockLayout = getBlockLayout(0);
		int focusPos = getFocusPosition();
		if (child != null) {
			// This estimates where the focused item starts, then subtracts how far its top sits
			// below the scroll position. The result is 0 when the focused view is not attached.
			count = focusPos
					* child.getHeight()
					+ focusPos * blockLayout.getVerticalMargin()
					+ blockLayout.getPaddingMin() + getPaddingMin();
		}
		if (getViewByPosition(focusPos) != null) {
			count -= getViewByPosition(focusPos).getTop() - getScrollY();
		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public View focusSearch(View focused, int direction) {
		if (isVerticalScrollBarEnabled()) {
			// This wakes the fading scrollbar on every focus move, when the scrollbar is enabled.
			awakenScrollBars();
		}
		return super.focusSearch(focused, direction);
	}

	public void setItemDivider(ItemDivider divider) {
		this.itemDivider = divider;
	}

}
