package com.norlelor.video.app.epg.ui.search.grid;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;

/**
 * 分页适配器
 */
public class GridPageAdapter<T> extends PagedGridModel<T, BlockLayout> {

    private final GridLayout.NumRowsController numRowsController = new GridLayout.NumRowsController();
    /**
     * Reads the item count on every call, so the row controller follows later setItems calls.
     */
    private final GridLayout.CountCallback countCallback = new GridLayout.CountCallback() {
        @Override
        public int count() {
            return GridPageAdapter.this.getItemCount();
        }
    };

    @Override
    protected BlockLayout createLayout() {
        // Runs inside the PagedGridModel constructor, before this class's fields are set, so
        // createGridLayout overrides must not read subclass fields.
        return createGridLayout();
    }

    public GridPageAdapter(int columns, int pageSize) {
        super(columns, pageSize);
        numRowsController.add(getItemsPerPage(), countCallback);
        ((GridLayout) getLayout()).setNumRowsController(numRowsController);
    }

    protected GridLayout createGridLayout() {
        return new GridLayout();
    }
}
