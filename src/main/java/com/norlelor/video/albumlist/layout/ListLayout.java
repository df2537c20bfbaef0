package com.norlelor.video.albumlist.layout;

import android.view.View;

/**
 * Lays out one item per call, positioning it directly after or before its attached neighbour along
 * the main axis.
 */
public class ListLayout extends BlockLayout {
	@Override
	public boolean onAppendAttachedItems(int fromPosition, int toPosition, boolean beyondBounds) {
		boolean moved = false;
		int position = fromPosition;
		
		// Only fromPosition is handled, so at most one item is placed per call. toPosition and
		// beyondBounds are not used.
		if (!isOutRang(position) && position < adapter.getCount()) {
			adapter.createItem(position, true, outItems);
			int start = computeStart(position, outItems[0]);
			layoutItem(outItems[0], position, getStartOffset(), start);
			// Clearing the slot stops the shared array from keeping the placed view after the
			// call.
			outItems[0] = null;
			moved = true;
		}
		
		return moved;
	}

	@Override
	public boolean onPrependAttachedItems(int fromPosition, int toPosition, boolean beyondBounds) {
		boolean moved = false;
		
		int position = fromPosition;
		
		if (!isOutRang(position) && position < adapter.getCount()) {
			int size = adapter.createItem(position, false, outItems);
			// The value returned by createItem is subtracted, so the item's near edge sits that
			// many pixels before the computed end.
			int end = computeEnd(position, outItems[0]) - size;
			layoutItemBefore(outItems[0], position, getStartOffset(), end);
			outItems[0] = null;
			moved = true;
		}

		return moved;
	}
	
	private int computeEnd(int position, Object item) {
		int end;
		
		if (position == getLastPosition()) {
			end = getLayoutMax() - adapter.getMarginMax((View) item) - getPaddingMax();
		} else {
			end = adapter.getViewMin(position + 1) - adapter.getMarginMin(position + 1) - adapter.getMargin(position + 1) - adapter.getMarginMax((View) item) - getMargin();
		}

		return end;
	}

	private int computeStart(int position, Object item) {
		int start;
		
		// With nothing attached, or at the block's first position, placement falls back to the
		// layout min plus padding.
		if (position != getFirstPosition() && adapter.getLastAttachedPosition() != -1 && adapter.getFirstAttachedPosition() != -1) {
			start = adapter.getViewMax(position - 1) + adapter.getMarginMax(position - 1) + adapter.getMargin(position - 1) + adapter.getMarginMin((View) item) + getMargin();
		} else {
			start = getLayoutMin() + adapter.getMarginMin((View) item) + getPaddingMin();
		}
		
		return start;
	}

	private int getStartOffset() {
		return getPaddingStart() + getMarginStart() + adapter.getPaddingStart();
	}

	@Override
	public int appendPreLoadItems(int fromPosition) {
		return adapter.createItem(fromPosition, true, outItems);
	}

	@Override
	public int prependPreLoadItems(int fromPosition) {
		return adapter.createItem(fromPosition, false, outItems);
	}
}
