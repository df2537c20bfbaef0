package com.norlelor.video.albumlist.layout;

import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.albumlist.utils.IntRect;
import com.norlelor.video.albumlist.utils.RectPacker;

/**
 * Packs all items of a block into rectangles, then places every item of that block in a single
 * pass.
 */
public class RectLayout extends BlockLayout {
	private RectPacker packer = new RectPacker();
	private SparseArray<IntRect> rects = new SparseArray<IntRect>();

	@Override
	public boolean onAppendAttachedItems(int fromPosition, int toPosition, boolean beyondBounds) {
		boolean moved = false;
		
		int position = getAppendStartPosition(fromPosition);
		
		// Items are created and packed only when the pass begins at the block's first position.
		if (position == getFirstPosition()) {
			measureItems(true);
		}
		
		int laymin = getLayoutMin(),
			extramin = getPaddingMin() + laymin;
		
		while (position <= getLastPosition()) {
			final View item = views.get(position);

			// Rects are keyed by offset within the block, not by adapter position.
			int off = position - getFirstPosition();
			
			IntRect rect = rects.get(off);

			int x = rect.left + rect.extraX + adapter.getMarginStart(item);
			int y = rect.top + extramin;

			layoutItem(item, position, x, y + rect.extraY + adapter.getMarginMin(item));
			moved = true;

			position++;
		}
		
		views.clear();

		return moved;
	}
	
	@Override
	public boolean onPrependAttachedItems(int fromPosition, int toPosition, boolean beyondBounds) {
		boolean moved = false;
		
		final int position = getPrependStartPosition(fromPosition);
		int i = position;
		
		if (i == getLastPosition()) {
			measureItems(false);
		}
		
		// When prepending, the base offset counts back from the layout max, minus the packer's
		// free top and the max padding.
		int y = getLayoutMax() - packer.getFreeTop() - getPaddingMax();
		
		while (i >= getFirstPosition()) {
			final View item = views.get(i);

			int off = i - getFirstPosition();
			
			IntRect rect = rects.get(off);

			int x = rect.left + rect.extraX + adapter.getMarginStart(item);
			int laypos = y + rect.top;

			layoutItemBefore(item, i, x, laypos + rect.extraY + adapter.getMarginMin(item));

			i--;
			moved = true;
		}
		
		views.clear();
		
		return moved;
	}
	
	@Override
	public final boolean isRecyclable(int position, int start, int end, boolean fill) {
		return false;
	}

	private int getPrependStartPosition(int fromPosition) {
		int position = fromPosition;
		// With nothing attached, prepending starts from the block's last position.
		if (adapter.getLastAttachedPosition() == -1 || adapter.getFirstAttachedPosition() == -1) {
			position = getLastPosition();
		}
		
		return position;
	}

	private int getAppendStartPosition(int fromPosition) {
		int position = fromPosition;
		if (adapter.getLastAttachedPosition() == -1 || adapter.getFirstAttachedPosition() == -1) {
			position = getFirstPosition();
		}
		
		return position;
	}

	// Creates every item of the block and packs its rectangle into the layout bounds.
	private void measureItems(boolean start) {
		initPacker();

		int position = getFirstPosition();
		
		while (position <= getLastPosition()) {
			adapter.createItem(position, start, outItems);
			views.append(position, (View) outItems[0]);

			IntRect r = measureRect((View) outItems[0], position);
			if (r == null) {
				// A null rect means the packer could not place this item, so layout stops here.
				throw new AndroidRuntimeException();
			}

			rects.append(position - getFirstPosition(), r);

			position++;
		}
	}

	private IntRect measureRect(View v, int i) {
		int width, height;
		// The packed size includes the item's start and min margins, which are added back to x and
		// y at layout.
		width = adapter.getMarginStart(v) + v.getMeasuredWidth();
		height = adapter.getMarginMin(v) + v.getMeasuredHeight();
		
		IntRect rect = packer.insert(width, height);

		return rect;
	}

	private void initPacker() {
		rects.clear();

		IntRect bounds = new IntRect(getLayoutStart() + getPaddingStart(), 0,
				getLayoutEnd() - getPaddingEnd(), Integer.MAX_VALUE);

		packer.reset(bounds, getHorizontalMargin(), getVerticalMargin());
	}

	@Override
	public int appendPreLoadItems(int fromPosition) {
		int position = getAppendStartPosition(fromPosition);

		while (position < adapter.getCount() && !isOutRang(position)) {
			adapter.createItem(position, true, outItems);
			position++;
		}

		return 1073741823;
	}

	@Override
	public int prependPreLoadItems(int fromPosition) {
		int position = getPrependStartPosition(fromPosition);
		
		while (position >= 0 && !isOutRang(position)) {
			adapter.createItem(position, false, outItems);
			position--;
		}
		
		return 1073741823;
	}
}
