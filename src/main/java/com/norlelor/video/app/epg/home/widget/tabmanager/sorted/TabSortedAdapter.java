package com.norlelor.video.app.epg.home.widget.tabmanager.sorted;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.TabListAdapter;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Adapter for the reorderable tab grid. Unsortable tabs are expected to come before all sortable
 * ones, so the index math below treats everything after the last unsortable tab as sortable.
 */
public class TabSortedAdapter extends TabListAdapter {

    public TabSortedAdapter(List<TabModel> tabs) {
        super(tabs);
    }

    /**
     * Matches by id, not by reference. Breaking right after the removal keeps the for-each loop
     * from advancing over a modified list.
     */
    public void removeTabModel(TabModel tabModel) {
        for (TabModel tab : getTabs()) {
            if (tab.getId() == tabModel.getId()) {
                getTabs().remove(tab);
                break;
            }
        }
    }

    public void addTabModel(TabModel tabModel) {
        getTabs().add(tabModel);
    }

    /**
     * find the last unsortable names' index
     */
    public int findLastUnsortableIndex() {
        // Starts at -1 so an empty list or one with only sortable tabs gives next sortable index
        // 0.
        int lastIndex = -1;
        if (!ListUtils.isEmpty(getTabs())) {
            for (TabModel tabModel : getTabs()) {
                if (tabModel.isSupportSort()) {//sortable tab, skip it
                    continue;
                } else {//unsortable tab, remember its index
                    lastIndex = getTabs().indexOf(tabModel);
                }
            }
        } else {//empty list ,-1
            lastIndex = -1;
        }

        return lastIndex;
    }

    /**
     * index of the first sortable name
     *
     * @return -2 means that all names are unsortable
     */
    public int getNextSortableIndex() {
        // Example: tabs [U, U, S, S, S] give last unsortable 1, so the next is 2. With [U, U] the
        // next is 2, which is past the end, so the result is -2.
        int lastUnsortableIndex = findLastUnsortableIndex();
        int nextSortableIndex = lastUnsortableIndex + 1;

        // An empty list also lands here, because 0 > -1.
        if (nextSortableIndex > getCount() - 1) {//no sortable name
            nextSortableIndex = -2;
        }

        return nextSortableIndex;
    }

    public int getUnsortedCount() {
        if (getNextSortableIndex() == -2) {//all unsortable names
            return 0;
        } else {//not include unsortable names
            // Tabs from the first sortable one to the end. For example, 5 - 2 = 3 for [U, U, S, S,
            // S].
            return getCount() - getNextSortableIndex();
        }
    }

    public TabSortedItemView bindItemView(int position, View convertView, ViewGroup parent) {
        TabModel tabModel = getTab(position);
        TabSortedItemView itemView;

        // Only new views get size and margins. Recycled views keep the params they were given
        // here.
        if (convertView == null) {
            itemView = new TabSortedItemView(parent.getContext());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(ResourceUtil.getDimensionPixelSize
                    (R.dimen.dimen_188dp), ResourceUtil.getDimensionPixelSize(R.dimen.dimen_121dp));
            lp.leftMargin = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_020dp);
            lp.topMargin = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_023dp);
            lp.bottomMargin = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_023dp);
            itemView.setLayoutParams(lp);
        } else {
            itemView = (TabSortedItemView) convertView;
        }

        itemView.setText(tabModel.getTitle());
        itemView.setData(tabModel);
        itemView.setTextColor(tabModel.isItemViewFocusable() ? R.color.share_color_tab_manage_subtitle_text_light
                : R.color.share_color_tab_manage_item_text_normal);

        return itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    /**
     * Toggles a focused item between plain focus and "activated" with arrows. The first sortable
     * item only shows a right arrow, the last only a left one, and middle items show both. A
     * single sortable item never gets arrows.
     */
    public void updateItemFocusState(TabSortedItemView itemView, int position) {
        if (getUnsortedCount() == 1) {//only one left
            itemView.updateStatus(TabSortedState.FOCUS);
        } else {//the left is more than one
            int count = getCount();//all items count
            int representableIndex = getNextSortableIndex();
            int lastIndex = count - 1;

            if (itemView.getCurTabState() == TabSortedState.FOCUS_GUIDE
                    || itemView.getCurTabState() == TabSortedState.FOCUS) {
                if (position == representableIndex) {
                    itemView.updateStatus(TabSortedState.FOCUS_ACTIVATED_ARROW_RIGHT);
                }

                if (position == lastIndex) {//the last item
                    itemView.updateStatus(TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT);
                }

                if (position > representableIndex && position < lastIndex) {//focus in middle items
                    itemView.updateStatus(TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT_RIGHT);
                }
            } else if (itemView.getCurTabState() == TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT_RIGHT
                    || itemView.getCurTabState() == TabSortedState.FOCUS_ACTIVATED_ARROW_LEFT
                    || itemView.getCurTabState() == TabSortedState.FOCUS_ACTIVATED_ARROW_RIGHT) {
                itemView.updateStatus(TabSortedState.FOCUS);
            }
        }
    }
}
