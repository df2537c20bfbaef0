package com.norlelor.video.albumlist4.widget;

class ItemLayoutFiller extends AbstractTileLayout {
    /**
     * Single slot that obtainItem fills. It is reused by every call, so each item must reach
     * layoutItem before the next obtainItem.
     */
    private Object[] tempHolder = new Object[1];

    public ItemLayoutFiller(LayoutHost host) {
        super(host);
    }

    @Override
    protected boolean fillHead(boolean onlyFill) {
        // Nothing is added while the head already reaches spacing beyond 0.
        if (!isHeadRecyclable(0)) {
            LayoutCursor cursor = new LayoutCursor();
            boolean needMore = false;
            cursor.index = getPrevIndex();
            cursor.row = getPrevRow();

            // With onlyFill true, the body runs for one row only. Otherwise it continues until the
            // index drops below 0 or the head becomes recyclable.
            do {
                int colCount = host.getRowItemCount(cursor.index);
                // Each row is filled right to left, from its last column down to 0.
                cursor.column = colCount - 1;

                while (cursor.column >= 0) {
                    if (cursor.index < 0 || isHeadRecyclable(0)) {
                        return needMore;
                    }

                    int length =
                            host.obtainItem(cursor, false, tempHolder);
                    int rowEnd;
                    // The first item placed into an empty range gets offset 0 and becomes both
                    // firstIndex and lastIndex.
                    if (firstIndex < 0 || lastIndex < 0) {
                        lastIndex = cursor.index;
                        rowEnd = 0;
                        firstIndex = cursor.index;
                    } else {
                        // Start of the next row, clamped to lastIndex. Example: index 5 at column
                        // 1 with 3 per row gives 7. The offset is that row's end moved back by
                        // this item's length and row height.
                        int rowLastIndex = cursor.index + colCount - cursor.column;
                        int maxIndex = rowLastIndex > lastIndex ? lastIndex : rowLastIndex;
                        rowEnd = host.getRowEnd(maxIndex);
                        rowEnd -= length + host.getRowHeight(cursor.index);
                        firstIndex = cursor.index;
                    }
                    host.layoutItem(tempHolder[0], cursor.index--, length,
                            cursor.column, rowEnd);
                    needMore = true;
                    cursor.column--;
                }
                cursor.row--;

            } while (!onlyFill);
     
            return needMore;
        } else {
            return false;
        }
    }

    @Override
    protected boolean fillTail(int end, boolean onlyFill) {
        boolean needMore = false;

        if (!isTailRecyclable(end)) {
            int count = host.getCount();
            LayoutCursor cursor = new LayoutCursor();
            cursor.index = getNextIndex();
            cursor.column = getNextColumn();
            cursor.row = getNextRow();

            do {
                int colCount = host.getRowItemCount(cursor.index);
                while (cursor.column < colCount) {
                    // Stops at the end of the data or once the tail reaches end + spacing.
                    // needMore reports whether anything was added.
                    if (cursor.index >= count || isTailRecyclable(end)) {
                        return needMore;
                    }

                    int length = host.obtainItem(cursor, true, tempHolder);
                    int rowEnd = host.getPaddingLow();
                    if (firstIndex < 0 || lastIndex < 0) {
                        lastIndex = cursor.index;
                        firstIndex = cursor.index;
                    } else {
                        // rowFirstIndex is the last item of the previous row. Example: index 7 at
                        // column 1 gives 5. That item's padding plus height positions this row,
                        // but only while it is still laid out; otherwise getPaddingLow is used.
                        if (cursor.index > cursor.column) {
                            int rowFirstIndex = cursor.index - cursor.column - 1;
                            if (rowFirstIndex >= firstIndex) {
                                rowEnd = host.getRowPadding(rowFirstIndex)
                                        + host.getRowHeight(rowFirstIndex);
                            }
                        }
                        lastIndex = cursor.index;
                    }
           
                    host.layoutItem(tempHolder[0], cursor.index++, length,
                            cursor.column, rowEnd);
                    // A change in row item count at the next position ends this row early, so the
                    // next row starts at column 0.
                    if (colCount != host.getRowItemCount(cursor.index)) {
                        cursor.column = 0;
                        needMore = true;
                        break;
                    } else {
                        cursor.column++;
                        needMore = true;
                    }
                }

                cursor.row++;
                // A row that completes normally wraps the column back to 0.
                if (cursor.column == colCount) {
                    cursor.column = 0;
                }
            } while (!onlyFill);
        }
        return needMore;
    }

    @Override
    public int getRowStartIndex(int row) {
        // Example: position 7 at column 1 gives 6, the first position of its row.
        return row - host.getColumnIndex(row);
    }
}
