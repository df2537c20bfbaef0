package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.widget.BaseAdapter;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.List;

/**
 * Keeps the given list without copying it. A null list makes getCount() throw.
 */
public abstract class TabListAdapter extends BaseAdapter {

    private List<TabModel> tabs;

    public TabListAdapter(List<TabModel> tabs) {
        this.tabs = tabs;
    }

    public void setTabs(List<TabModel> tabs) {
        this.tabs = tabs;
        this.notifyDataSetChanged();
    }

    public List<TabModel> getTabs() {
        return this.tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int i) {
        return getTab(i);
    }

    public TabModel getTab(int i) {
        return tabs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Changes the TabModel objects themselves, so every holder of the same list sees the change.
     */
    public void setItemsFocusable(boolean focusable) {
        for (TabModel tabModel : tabs) {
            tabModel.setItemViewFocusable(focusable);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Rows are 1-based. With 15 tabs there are 3 rows, and position 14 gives (14+1)/7 + 1 = 3, the
     * last row.
     */
    protected boolean isInLastRow(int position) {
        if (getRowCount() == getRowOfPosition(position)) {
            return true;
        }
        return false;
    }

    protected boolean isLastItem(int position) {
        if (position == getCount() - 1) {
            return true;
        }
        return false;
    }

    // Tabs are laid out 7 per row
    protected int getRowCount() {
        return getCount() / 7 + (getCount() % 7 == 0 ?
                0 : 1);
    }

    protected int getRowOfPosition(int position) {
        // Position 6 gives 7/7 + 0 = row 1. Position 7 gives 8/7 + 1 = row 2.
        return (position + 1) / 7 + ((position + 1) % 7 == 0 ? 0 : 1);
    }
}
