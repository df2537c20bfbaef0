package com.norlelor.video.app.epg.home.data.provider;

import com.norlelor.video.app.epg.home.tabpage.HomeTabPageHelper;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TabProvider {
    private static final String TAG = "TabProvider";
    /**
     * Tabs whose own id is in this list are identified by that id, not their channel id; see
     * resolveTabId.
     */
    private static List<Integer> channelIds = new ArrayList(7);
    private List<TabModel> hiddenTabs;
    private List<TabModel> showTabs;

    private static class InstanceHolder {
        private static final TabProvider instance = new TabProvider();

        private InstanceHolder() {
        }
    }

    static {
        channelIds.add(Integer.valueOf(70001));
        channelIds.add(Integer.valueOf(70002));
        channelIds.add(Integer.valueOf(50001));
        channelIds.add(Integer.valueOf(70003));
        channelIds.add(Integer.valueOf(70073));
        channelIds.add(Integer.valueOf(70074));
        channelIds.add(Integer.valueOf(70075));
    }

    private TabProvider() {
    }

    public static TabProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loads from the disk cache when the in-memory list is null or empty. Always returns a new
     * list, so callers can't change showTabs through it.
     */
    public synchronized List<TabModel> getShowTabs() {
        if (EmptyUtils.isNullOrEmpty(this.showTabs)) {
            this.showTabs = readTabInfoFromCache();
        }
        List<TabModel> showTabCopy = new ArrayList();
        if (!EmptyUtils.isNullOrEmpty(this.showTabs)) {
            int i;
            int focusIndex = 0;
            // A non-null detail tab goes in at the index of the last focus tab, or at 0 if there
            // is none. For example, [A, B(focus), C] becomes [A, D, B, C].
            TabModel albumDetailTab = HomeTabPageHelper.getInstance().createDetailTab(this.showTabs);
            LogUtils.i(TAG, "#getTabInfo, albumDetailTab=", albumDetailTab);
            if (albumDetailTab == null) {
                showTabCopy.addAll(this.showTabs);
            } else {
                // Nulls are dropped only on this path. When there is no detail tab, the list is
                // copied as is.
                for (i = 0; i < this.showTabs.size(); i++) {
                    TabModel tabModel = (TabModel) this.showTabs.get(i);
                    if (tabModel != null) {
                        if (tabModel.isFocusTab()) {
                            focusIndex = i;
                        }
                        showTabCopy.add(tabModel);
                    }
                }
                showTabCopy.add(focusIndex, albumDetailTab);
            }
        }
        return showTabCopy;
    }

    /**
     * Gives the index of the last tab that can't be sorted, so sortable tabs before it still count
     * as leading. Gives -1 if there are no tabs or none is unsortable.
     */
    private int getLastUnsortableIndex() {
        List<TabModel> tabModels = getShowTabs();
        int lastUnSortableIndex = -1;
        if (!ListUtils.isEmpty(tabModels)) {
            for (TabModel tabModel : tabModels) {
                if (tabModel != null && !tabModel.isSupportSort()) {
                    lastUnSortableIndex = tabModels.indexOf(tabModel);
                }
            }
        }
        return lastUnSortableIndex;
    }

    private int getSortStartIndex() {
        List<TabModel> tabModels = getShowTabs();
        int sortStartIndex = getLastUnsortableIndex() + 1;
        // Gives -2 when no tab is left to sort. For example, with 3 tabs and the last unsortable
        // tab at 2, the start would be 3. An empty list also gives -2.
        return sortStartIndex > tabModels.size() + -1 ? -2 : sortStartIndex;
    }

    /**
     * The list and the index come from separate getShowTabs calls. A setShowTabs between them can
     * make them disagree, because this method is not synchronized.
     */
    public List<TabModel> getLeadingTabs() {
        List<TabModel> tabModels = getShowTabs();
        List<TabModel> leadingModels;
        int lastIndex = getLastUnsortableIndex();
        if (lastIndex >= 0) {
            leadingModels = tabModels.subList(0, lastIndex + 1);
        } else {
            leadingModels = Collections.emptyList();
        }
        return leadingModels;
    }

    /**
     * Unlike getSortStartIndex, this gives the tab count when every tab is unsortable, and 0 when
     * none is.
     */
    public int getFirstSortableIndex() {
        return getLastUnsortableIndex() + 1;
    }

    public List<TabModel> getSortableTabs() {
        List<TabModel> tabModels = getShowTabs();
        List<TabModel> sortModels;
        int sortStartIndex = getSortStartIndex();
        if (sortStartIndex >= 0) {
            sortModels = tabModels.subList(sortStartIndex, tabModels.size());
        } else {
            sortModels = Collections.emptyList();
        }
        return sortModels;
    }

    public synchronized List<TabModel> getHiddenTabs() {
        if (EmptyUtils.isNullOrEmpty(this.hiddenTabs)) {
            this.hiddenTabs = readTabHideInfoFromCache();
        }
        List<TabModel> hiddenTabCopy = new ArrayList();
        if (!EmptyUtils.isNullOrEmpty(this.hiddenTabs)) {
            hiddenTabCopy.addAll(this.hiddenTabs);
        }
        return hiddenTabCopy;
    }

    /**
     * Copies the models into the held list and then persists them. If the disk write fails, only
     * memory is updated.
     */
    public synchronized void setShowTabs(List<TabModel> models) {
        if (this.showTabs == null) {
            this.showTabs = new ArrayList();
        } else {
            this.showTabs.clear();
        }
        this.showTabs.addAll(models);
        writeTabInfoToCache(this.showTabs);
    }

    public synchronized void setHiddenTabs(List<TabModel> models) {
        if (this.hiddenTabs == null) {
            this.hiddenTabs = new ArrayList();
        } else {
            this.hiddenTabs.clear();
        }
        this.hiddenTabs.addAll(models);
        writeTabHideInfoToCache(this.hiddenTabs);
    }

    /**
     * A null coming from the cache is passed through. A read exception gives an empty list.
     * Callers test both cases with isNullOrEmpty.
     */
    private List<TabModel> readTabInfoFromCache() {
        List<TabModel> tabModels = new ArrayList();
        try {
            long timeStart = System.currentTimeMillis();
            tabModels = (List) CacheHelper.getDiskCache().get("home/home_cache/home_tab_info.dem", TypeUtils.newListClass());
            LogUtils.d(TAG, "#readTabInfoFromCache cost: " + (System.currentTimeMillis() - timeStart));
            LogUtils.i(TAG, "#readTabInfoFromCache size =  " + (tabModels == null ? "null" : Integer.valueOf(tabModels.size())));
        } catch (Exception e) {
            LogUtils.e(TAG, "#readTabInfoFromCache failed: ", e);
        }
        return tabModels;
    }

    private List<TabModel> readTabHideInfoFromCache() {
        List<TabModel> hideModes = new ArrayList();
        try {
            hideModes = (List) CacheHelper.getDiskCache().get("home/home_cache/home_tab_hide_info.dem", TypeUtils.newListClass());
            LogUtils.i(TAG, "#readTabHideInfoFromCache size = " + (hideModes == null ? "0" : Integer.valueOf(hideModes.size())));
        } catch (Exception e) {
            LogUtils.e(TAG, "#readTabHideInfoFromCache failed: ", e);
        }
        return hideModes;
    }

    private void writeTabInfoToCache(List<TabModel> showModels) {
        try {
            long timeStart = System.currentTimeMillis();
            CacheHelper.getDiskCache().put("home/home_cache/home_tab_info.dem", showModels);
            LogUtils.d(TAG, "writeTabInfoToCache cost: " + (System.currentTimeMillis() - timeStart));
            LogUtils.i(TAG, "#writeTabInfoToCache, size = ", Integer.valueOf(showModels.size()));
        } catch (Exception e) {
            LogUtils.e(TAG, "#writeTabInfoToCache failed: ", e);
        }
    }

    private void writeTabHideInfoToCache(List<TabModel> hiddenModels) {
        try {
            CacheHelper.getDiskCache().put("home/home_cache/home_tab_hide_info.dem", hiddenModels);
            LogUtils.i(TAG, "#writeTabHideInfoToCache, size = ", Integer.valueOf(hiddenModels.size()));
        } catch (Exception e) {
            LogUtils.e(TAG, "Write Tab Hide Info From Cache Failed");
        }
    }

    /**
     * Clears both the memory and disk copies, so later getters return empty lists until the
     * setters run again.
     */
    public synchronized void clearCache() {
        if (this.showTabs != null) {
            this.showTabs.clear();
        }
        if (this.hiddenTabs != null) {
            this.hiddenTabs.clear();
        }
        CacheHelper.getDiskCache().remove("home/home_cache/home_tab_info.dem");
        CacheHelper.getDiskCache().remove("home/home_cache/home_tab_hide_info.dem");
    }

    /**
     * Sets the status on the given models in place.
     */
    public void updateWidgetStatus(List<TabModel> tabModels, WidgetChangeStatus status) {
        if (!EmptyUtils.isNullOrEmpty(tabModels)) {
            for (TabModel tabModel : tabModels) {
                tabModel.setWidgetChangeStatus(status);
            }
        }
    }

    /**
     * Shown tabs, including any detail tab inserted by getShowTabs, are searched before hidden
     * ones. The first match wins.
     */
    public TabModel getTabByChannelId(int channelId) {
        List<TabModel> mDataList = getShowTabs();
        List<TabModel> hiddenTabs = getHiddenTabs();
        LogUtils.i(TAG, "#getTabModel, tab show list size : ", Integer.valueOf(ListUtils.getCount(mDataList)));
        LogUtils.i(TAG, "#getTabModel, tab hide list size : ", Integer.valueOf(ListUtils.getCount(hiddenTabs)));
        if (!ListUtils.isEmpty(mDataList)) {
            for (TabModel tabModel : mDataList) {
                if (tabModel == null) {
                    continue;
                } else if (channelId == tabModel.getChannelId()) {
                    return tabModel;
                }
            }
        }
        if (!ListUtils.isEmpty(hiddenTabs)) {
            for (TabModel tabModel2 : hiddenTabs) {
                if (tabModel2 == null) {
                    continue;
                } else if (channelId == tabModel2.getChannelId()) {
                    return tabModel2;
                }
            }
        }
        return null;
    }

    /**
     * Checks both shown and hidden tabs, so a hidden VIP tab also counts.
     */
    public boolean hasVipTab() {
        List<TabModel> mDataList = getShowTabs();
        List<TabModel> hiddenTabs = getHiddenTabs();
        LogUtils.i(TAG, "#hasVipTab, tab show list size : ", Integer.valueOf(ListUtils.getCount(mDataList)));
        LogUtils.i(TAG, "#hasVipTab, tab hide list size : ", Integer.valueOf(ListUtils.getCount(hiddenTabs)));
        // 1000002 is the channel id of the VIP tab
        if (!ListUtils.isEmpty(mDataList)) {
            for (TabModel tabModel : mDataList) {
                if (tabModel == null) {
                    continue;
                } else if (1000002 == tabModel.getChannelId()) {
                    return true;
                }
            }
        }
        if (!ListUtils.isEmpty(hiddenTabs)) {
            for (TabModel tabModel2 : hiddenTabs) {
                if (tabModel2 == null) {
                    continue;
                } else if (1000002 == tabModel2.getChannelId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int resolveTabId(TabModel model) {
        return channelIds.contains(Integer.valueOf(model.getId())) ? model.getId() : model.getChannelId();
    }
}
