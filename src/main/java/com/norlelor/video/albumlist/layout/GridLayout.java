/*
 * Lays out the items of a BlockLayout in rows, one row per append or prepend call. Each row's size
 * comes from getNumRows, which asks a NumRowsController run first and falls back to the base
 * layout. getRowStart walks row by row from the first position, so every row boundary depends on
 * the sizes of the rows before it. Appending starts a row just past the furthest edge of the row
 * before it. Prepending ends a row where the next row begins, so its tallest item fixes where all
 * its items start. Rows are recycled only as a whole, and the preload hooks report the largest
 * main size among a row's items.
 */
package com.norlelor.video.albumlist.layout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one row per call: getNumRows(position) items side by side across the scroll axis,
 * rows stacked along it. A NumRowsController can give runs of positions their own row sizes.
 */
public class GridLayout extends BlockLayout {
    /**
     * Optional. When it is null, or returns 0 for a position, the base layout's row size is used.
     */
    private NumRowsController numRowsController;

    public void setNumRowsController(NumRowsController controller) {
        numRowsController = controller;
    }

    @Override
    public int getNumRows(int position) {
        if (numRowsController != null) {
            // The controller counts offsets from this layout's first position, so position 10 in a
            // layout starting at 8 asks for offset 2.
            int rows = numRowsController.getNumRows(position - getFirstPosition());
            // A result of 0 or less means no run covers the offset, so the base size applies.
            if (rows > 0) {
                return rows;
            }
        }
        return super.getNumRows(position);
    }

    /**
     * First position of the row holding the given position.
     */
    public int getRowStart(int position) {
        // Walks rows from the first position. With rows of 3 starting at 0, position 7 passes row
        // starts 0 and 3 and returns 6. A position beyond the last row is returned unchanged.
        int row = getFirstPosition();
        while (row <= getLastPosition()) {
            // Math.max(1, ...) keeps the walk advancing when a row size is 0 or negative.
            int next = row + Math.max(1, getNumRows(row));
            if (position < next) {
                return row;
            }
            row = next;
        }
        return position;
    }

    private int getRowEnd(int rowStart) {
        // The last row may be short, so its end is cut at the layout's last position.
        return Math.min(getLastPosition(), rowStart + Math.max(1, getNumRows(rowStart)) - 1);
    }

    @Override
    public boolean onAppendAttachedItems(int fromPosition, int toPosition, boolean beyondBounds) {
        // A position outside this layout or past the adapter's count places nothing and returns
        // false.
        if (isOutRang(fromPosition) || fromPosition >= adapter.getCount()) {
            return false;
        }
        int rowStart = getRowStart(fromPosition);
        int rowEnd = getRowEnd(rowStart);
        int min = Integer.MIN_VALUE;
        // The first row, or a layout with nothing attached, skips this and starts at the layout's
        // minimum edge plus padding.
        if (rowStart != getFirstPosition() && adapter.getLastAttachedPosition() != -1) {
            // the row starts after the furthest item of the previous row
            for (int i = getRowStart(rowStart - 1); i < rowStart; i++) {
                if (adapter.getViewByPosition(i) != null) {
                    // The furthest extent of the previous row is each attached item's max edge
                    // plus its margins plus the layout gap.
                    min = Math.max(min, adapter.getViewMax(i) + adapter.getMarginMax(i) + adapter.getMargin(i)
                            + getMargin());
                }
            }
        }
        // This also covers a previous row with none of its items attached.
        if (min == Integer.MIN_VALUE) {
            min = getLayoutMin() + getPaddingMin();
        }
        int x = getLayoutStart() + getPaddingStart();
        // Items of this row before fromPosition are already placed, so their cross sizes advance x
        // and the new items continue the row.
        for (int position = rowStart; position < fromPosition; position++) {
            View placed = adapter.getViewByPosition(position);
            if (placed != null) {
                x += crossSize(placed) + getCrossMargin();
            }
        }
        // Fills the row to its end. Each created view arrives in outItems[0], is taken out and the
        // slot is cleared.
        for (int position = fromPosition; position <= rowEnd && position < adapter.getCount(); position++) {
            adapter.createItem(position, true, outItems);
            View view = (View) outItems[0];
            outItems[0] = null;
            layoutItem(view, position, x + adapter.getMarginStart(view), min + adapter.getMarginMin(view));
            x += crossSize(view) + getCrossMargin();
        }
        return true;
    }

    @Override
    public boolean onPrependAttachedItems(int fromPosition, int toPosition, boolean beyondBounds) {
        if (isOutRang(fromPosition) || fromPosition >= adapter.getCount()) {
            return false;
        }
        int rowStart = getRowStart(fromPosition);
        int max;
        // The layout's last position, or nothing attached at all, ends the row at the layout's max
        // edge less padding. Otherwise the row ends just before the nearest item of the next row.
        if (fromPosition == getLastPosition() || adapter.getFirstAttachedPosition() == -1) {
            max = getLayoutMax() - getPaddingMax();
        } else {
            max = Integer.MAX_VALUE;
            for (int i = fromPosition + 1; i <= getRowEnd(fromPosition + 1); i++) {
                if (adapter.getViewByPosition(i) != null) {
                    max = Math.min(max, adapter.getViewMin(i) - adapter.getMarginMin(i));
                }
            }
            // The layout gap and this position's margin sit between this row and the next.
            max -= getMargin() + adapter.getMargin(fromPosition);
        }
        // the row is as tall as its tallest item
        List<View> row = new ArrayList<View>();
        int size = 0;
        // Every item from the row start up to fromPosition is created first, so the row's main
        // size is that of its tallest item.
        for (int position = rowStart; position <= fromPosition; position++) {
            adapter.createItem(position, false, outItems);
            View view = (View) outItems[0];
            outItems[0] = null;
            row.add(view);
            size = Math.max(size, mainSize(view));
        }
        // Example: the next row begins at 500 and the tallest item is 120, so every item of this
        // row starts at 380.
        int min = max - size;
        // Cross positions run from the row start, so they are computed before the items are placed
        // from fromPosition backwards.
        int[] xs = new int[row.size()];
        int x = getLayoutStart() + getPaddingStart();
        for (int i = 0; i < xs.length; i++) {
            xs[i] = x;
            x += crossSize(row.get(i)) + getCrossMargin();
        }
        for (int position = fromPosition; position >= rowStart; position--) {
            View view = row.get(position - rowStart);
            layoutItemBefore(view, position, xs[position - rowStart] + adapter.getMarginStart(view),
                    min + adapter.getMarginMin(view));
        }
        return true;
    }

    /**
     * Size along the scroll axis, with the adapter's min and max margins.
     */
    private int mainSize(View view) {
        return adapter.getMarginMin(view) + (isVertical() ? view.getMeasuredHeight() : view.getMeasuredWidth())
                + adapter.getMarginMax(view);
    }

    /**
     * Size across the scroll axis with the view's own layout margins. The cast requires
     * MarginLayoutParams on every item.
     */
    private int crossSize(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return isVertical() ? lp.leftMargin + view.getMeasuredWidth() + lp.rightMargin
                : lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin;
    }

    @Override
    public boolean isRecyclable(int position, int start, int end, boolean fill) {
        // The base layout's own check must pass first.
        if (!super.isRecyclable(position, start, end, fill)) {
            return false;
        }
        // a row goes only as a whole: every attached item of it must lie outside start..end
        int rowStart = getRowStart(position);
        for (int i = rowStart; i <= getRowEnd(rowStart); i++) {
            // Overlap test: an attached item whose max edge is past start and whose min edge is
            // before end lies in the range and keeps the whole row.
            if (adapter.getViewByPosition(i) != null
                    && adapter.getViewMax(i) > start && adapter.getViewMin(i) < end) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int appendPreLoadItems(int fromPosition) {
        // Creates items from fromPosition to the row end and returns the largest size createItem
        // reports, or 0 when none is created.
        int rowEnd = getRowEnd(getRowStart(fromPosition));
        int size = 0;
        for (int position = fromPosition; position <= rowEnd && position < adapter.getCount(); position++) {
            size = Math.max(size, adapter.createItem(position, true, outItems));
        }
        return size;
    }

    @Override
    public int prependPreLoadItems(int fromPosition) {
        int size = 0;
        // Runs back to the row start. getRowStart is evaluated on each turn but gives the same
        // value every time.
        for (int position = fromPosition; position >= getRowStart(fromPosition); position--) {
            size = Math.max(size, adapter.createItem(position, false, outItems));
        }
        return size;
    }

    /**
     * Supplies a run's length; it is read anew on each lookup.
     */
    public interface CountCallback {
        int count();
    }

    /**
     * Runs of positions, each with its own row size: add(numRows, count) gives the next count()
     * positions rows of numRows items. Counts are read on every lookup, so they may change.
     */
    public static class NumRowsController {
        /**
         * Parallel lists: index i holds run i's row size and its length callback, and add keeps
         * the two lists the same length.
         */
        private final List<Integer> numRows = new ArrayList<Integer>();
        private final List<CountCallback> counts = new ArrayList<CountCallback>();

        public void add(int rows, CountCallback count) {
            numRows.add(rows);
            counts.add(count);
        }

        public int getNumRows(int offset) {
            // Example: with runs (4 per row, count 2) and (2 per row, count 5), offset 1 gives 4,
            // offset 6 gives 2 and offset 7 gives 0.
            int end = 0;
            for (int i = 0; i < numRows.size(); i++) {
                end += counts.get(i).count();
                if (offset < end) {
                    return numRows.get(i);
                }
            }
            return 0;
        }
    }
}
