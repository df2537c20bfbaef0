package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins keyed sections into one position space. SparseArray keeps keys in ascending order, so a
 * global position is walked through sections in key order, subtracting each earlier section's item
 * count.
 */
public abstract class BaseBlocksAdapter<T> extends BlocksView.Adapter<BlocksView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected String logTag = "BaseBlocksAdapter";
    protected final SparseArray<com.norlelor.video.app.epg.ui.search.grid.PagedGridModel<T, ? extends BlockLayout>> sections;

    public BaseBlocksAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sections = new SparseArray();
    }

    public void setData(SparseArray<List<T>> data) {
        updateData2(data, false);
    }

    /**
     * Only sections already registered under a key receive items. Data for unknown keys is
     * ignored. Null or empty data clears every section. add chooses notifyDataSetAdd over a full
     * change notification.
     */
    public void updateData2(SparseArray<List<T>> data, boolean add) {
        if ((data == null) || (data.size() == 0)) {
            clearData();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            int key = data.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel<T, ? extends BlockLayout> section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if (section != null) {
                section.setItems((List)data.get(key));
            }
        }
        if (add) {
            notifyDataSetAdd();
        } else
            notifyDataSetChanged();
    }

    public void clearData() {
        for (int i = 0; i < this.sections.size(); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if (section != null) {
                section.setItems(null);
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return getItemCount();
    }

    /**
     * The view type is the section key, so each section has its own type. Positions past the end
     * give -1.
     */
    public int getItemViewType(int position) {
        return getSectionKey(position);
    }

    public int getItemCount() {
        int size = 0;
        for (int i = 0; i < this.sections.size(); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if (section != null) {
                size += section.getItemCount();
            }
        }
        return size;
    }

    /**
     * Null sections count as empty. With keys 1 and 5 holding 3 and 4 items, position 4 becomes
     * 4-3=1 < 4, giving key 5. Position 7 gives -1.
     */
    public int getSectionKey(int position) {
        for (int i = 0; i < this.sections.size(); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);

            int size = section == null ? 0 : section.getItemCount();

            if (position < size) {
                return key;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * Returns null for a negative position or one past the total.
     */
    public T getItemAt(int position) {
        T item = null;
        for (int i = 0; (i < this.sections.size()) && (position >= 0); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);

            int size = section == null ? 0 : section.getItemCount();
            if (position < size) {
                item = (T) section.getItem(position);
                break;
            }
            position -= size;
        }

        return item;
    }

    /**
     * Only non-empty sections add a layout, so the list can be shorter than the section count.
     */
    public List<BlockLayout> getBlockLayouts() {
        List layouts = new ArrayList();
        for (int i = 0; i < this.sections.size(); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if ((section != null) && (section.getItemCount() > 0)) {
                layouts.add(section.getLayout());
            }
        }
        return layouts;
    }

    public com.norlelor.video.app.epg.ui.search.grid.PagedGridModel<T, ? extends BlockLayout> getSection(int key) {
        return (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
    }

    /**
     * A row is a page. The result is all pages of earlier sections plus the page index inside the
     * holding section, e.g. a first section with 3 pages puts the second section's page 2 at row
     * 5. Returns -1 past the end.
     */
    public int getRowPosition(int position) {
        int rowPosition = 0;
        for (int i = 0; (i != this.sections.size()) && (position >= 0); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if (section == null) {
                continue;
            }
            int size = section.getItemCount();
            if (position < size) {
                return rowPosition + section.getPageIndex(position);
            }
            rowPosition += section.getPageCount();

            position -= size;
        }
        return -1;
    }

    /**
     * Returns the position within its page, or -1 past the end.
     */
    public int getItemType(int position) {
        for (int i = 0; (i != this.sections.size()) && (position >= 0); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if (section == null) {
                continue;
            }
            int size = section.getItemCount();
            if (position < size) {
                return section.getPositionInPage(position);
            }

            position -= size;
        }
        return -1;
    }

    public int getTotalBlockCount() {
        int total = 0;
        for (int i = 0; i != this.sections.size(); i++) {
            int key = this.sections.keyAt(i);
            com.norlelor.video.app.epg.ui.search.grid.PagedGridModel section = (com.norlelor.video.app.epg.ui.search.grid.PagedGridModel)this.sections.get(key);
            if (section == null) {
                continue;
            }
            total += section.getPageCount();
        }
        return total;
    }

    /**
     * Returns -1 when no item is focusable.
     */
    public int getFirstFocusablePosition() {
        for (int i = 0; i < getCount(); i++)
            if (isFocusable(i)) {
                return i;
            }
        return -1;
    }

    public int mapPosition(int position) {
        return position;
    }

    protected abstract void setSections(SparseArray<com.norlelor.video.app.epg.ui.search.grid.PagedGridModel<T, ? extends BlockLayout>> paramSparseArray);

    public static class BaseViewHolder extends BlocksView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
