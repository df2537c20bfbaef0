package com.norlelor.video.albumlist4.widget;

/**
 * Tracks the laid-out positions as the range firstIndex..lastIndex. Both are -1 when nothing is
 * laid out, and every fill and recycle step keeps the range contiguous.
 */
abstract class AbstractTileLayout {
    protected int firstIndex = -1;
    protected LayoutHost host;
    protected int lastIndex = -1;
    protected int curRow;
    
    /**
     * Margin, in the same units as getItemStart/getItemEnd, that an item must lie beyond an edge
     * before it counts as recyclable. This keeps a band of items past the visible area.
     */
    protected int spacing = 100;

    public AbstractTileLayout(LayoutHost host) {
        this.host = host;
    }

    abstract protected boolean fillTail(int end, boolean spaceOnly);

    abstract protected boolean fillHead(boolean spaceOnly);

    public abstract int getRowStartIndex(int row);

    public interface LayoutHost {

        int obtainItem(LayoutCursor cursor, boolean append, Object[] reduce);

        int getItemEnd(int pos);

        int getItemStart(int pos);

        void layoutItem(Object item, int pos, int length, int row, int col);


        void recycleItem(int pos);


        int getRowHeight(int row);


        int getFocusPosition();

        int getPaddingLow();


        int getRowPadding(int row);


        int getRowFirstIndex(int row);

        int getRowEnd(int row);


        int getRowItemCount(int row);


        int getColumnIndex(int pos);


        void removeItem(int pos);


        int getCount();
    }

    protected final boolean isHeadRecyclable(int start) {
        // Tests the end of the item rowItemCount-1 positions after firstIndex, clamped to
        // lastIndex. The head is recyclable only when all of that row lies at least spacing before
        // start.
        return lastIndex >= 0 && getHeadItemEnd(firstIndex) <= start - spacing;
    }

    void setCurRow(int row) {
        if (curRow != row) {
            curRow = row;
        }
    }

    protected void recycleHead(int start) {
        // Removes from the front while the first item starts at or before start - spacing. The
        // loop stops once firstIndex passes lastIndex, which leaves the range empty but not reset
        // to -1.
        while (lastIndex >= firstIndex && host.getItemStart(firstIndex) <= start - spacing) {
            host.removeItem(firstIndex);
            firstIndex++;
        }
    }

    protected void recycleTail(int end) {
        // Mirror of recycleHead: removes from the back while the last item ends at or after end +
        // spacing.
        while (lastIndex >= firstIndex && host.getItemEnd(lastIndex) >= end + spacing) {
            host.removeItem(lastIndex);
            lastIndex--;
        }
    }

    /**
     * Unlike recycleHead, this moves neither firstIndex nor lastIndex; it only hands matching
     * items to recycleItem.
     */
    protected void recycleAbove(int start) {
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (host.getItemStart(i) <= start) {
                host.recycleItem(i);
            }
        }
    }

    protected void recycleBelow(int end) {
        for (int i = firstIndex; i <= lastIndex; i++) {
            if (host.getItemEnd(i) >= end) {
                host.recycleItem(i);
            }
        }
    }

    protected boolean isTailRecyclable(int end) {
        return lastIndex >= 0 && getTailItemStart(lastIndex) >= end + spacing;
    }

    private int getTailItemStart(int index) {
        // Example: lastIndex 11 with 4 items per row gives 8. The result is clamped up to
        // firstIndex so no position outside the range is read.
        index = index - host.getRowItemCount(index) + 1;
        index = firstIndex > index ? firstIndex : index;
        return host.getItemStart(index);
    }

    private int getHeadItemEnd(int index) {
        index = index + host.getRowItemCount(index) - 1;
        index = index > lastIndex ? lastIndex : index;
        return host.getItemEnd(index);
    }

    public void reset() {
        firstIndex = lastIndex = -1;
    }

    /**
     * With nothing laid out, filling starts at the first position of the focused item's row, so
     * that row is laid out first. Otherwise it starts at 0.
     */
    protected int getNextIndex() {
        int startIndex = 0;
        if (lastIndex >= 0) {
            startIndex = lastIndex + 1;
        } else if (host.getFocusPosition() >= 0) {
            startIndex = getRowStartIndex(host.getFocusPosition());
        }
        return startIndex;
    }

    protected int getNextColumn() {
        int column = 0;
        if (lastIndex >= 0) {
            int columnIndex = host.getColumnIndex(lastIndex);
            // Stays in the same row only when lastIndex is not the row's last column and the next
            // position has the same row item count. Otherwise the next item starts at column 0.
            if (columnIndex != host.getRowItemCount(lastIndex) - 1) {
                if (host.getRowItemCount(lastIndex) == host.getRowItemCount(lastIndex + 1)) {
                    column = columnIndex + 1;
                }
            }
        }
        return column;
    }

    protected int getNextRow() {
        int row = 0;
        if (lastIndex >= 0) {
            row = host.getRowFirstIndex(lastIndex);
            // Follows the same rule as getNextColumn: the row advances by one whenever the next
            // item does not continue lastIndex's row.
            if (host.getColumnIndex(lastIndex) != host.getRowItemCount(lastIndex) - 1) {
                if (host.getRowItemCount(lastIndex) != host.getRowItemCount(lastIndex + 1)) {
                    row = row + 1;
                }
            } else {
                row = row + 1;
            }
        } else if (host.getFocusPosition() >= 0) {
            row = host.getRowFirstIndex(host.getFocusPosition());
        }
        return row;
    }

    protected int getPrevRow() {
        int row;
        if (firstIndex >= 0) {
            row = host.getRowFirstIndex(firstIndex) - 1;
        } else {
            // With nothing laid out, filling upward starts from the row of the last position.
            row = host.getRowFirstIndex(host.getCount() - 1);
        }
        return row;
    }

    protected int getPrevIndex() {
        // Returns -1 when firstIndex is 0; fillHead treats a negative index as no more items.
        return firstIndex >= 0 ? firstIndex - 1 : host.getCount() - 1;
    }

    public int getFirstIndex() {
        return this.firstIndex;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    /**
     * Mutable position used while filling. All fields are primitives, so copy gives an independent
     * cursor.
     */
    public static class LayoutCursor implements Cloneable {
        public int column;
        public int index;
        public int row;

        @Override
        public Object clone() {
            return copy();
        }

        public LayoutCursor copy() {
            LayoutCursor cursor = null;
            try {
                // The class implements Cloneable, so super.clone does not throw and copy never
                // returns null.
                cursor = (LayoutCursor) super.clone();
            } catch (CloneNotSupportedException e) {
            }
            return cursor;
        }


    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
