package com.norlelor.video.app.epg.ui.search.grid;

import com.norlelor.video.albumlist.layout.BlockLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedGridModel<T, L extends BlockLayout> {

    protected final List<T> items;
    protected final int itemsPerPage;
    protected final int columns;
    protected final L layout;

    public PagedGridModel(int columns, int itemsPerPage) {
        this.columns = columns;
        this.itemsPerPage = itemsPerPage;
        this.items = new ArrayList<T>();
        // createLayout runs before any subclass field initializer; the item list and sizes are
        // already set here.
        this.layout = createLayout();
    }

    public int getColumns() {
        return columns;
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the live list; changes made through it skip applyItemCount.
     */
    public List<T> getItems() {
        return this.items;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public L getLayout() {
        return layout;
    }

    public T getItem(int position) {
        final List<T> items = getItems();
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Copies into the owned list, and null leaves it empty. The layout count is refreshed every
     * time.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        applyItemCount(this.layout);
    }

    protected abstract L createLayout();

    public int getPageCount() {
        return divideRoundUp(getItemCount(), getItemsPerPage());
    }

    protected void applyItemCount(L layout) {
        layout.setItemCount(this.items.size());
    }

    public int getPageIndex(int position) {
        return position >= 0 && position < getItemCount() ? position / getItemsPerPage() + 1 : -1;
    }

    /**
     * The result is the 1-based slot within the page. With 6 items per page, position 7 gives 2.
     */
    public int getPositionInPage(int position) {
        return position >= 0 && position < getItemCount() ? (position % getItemsPerPage()) + 1 : -1;
    }

    /**
     * Ceiling division: 13 items at 6 per page gives 3 pages. A zero divisor throws
     * ArithmeticException.
     */
    private static int divideRoundUp(int dividend, int divisor) {
        return dividend / divisor + (dividend % divisor == 0 ? 0 : 1);
    }
}
