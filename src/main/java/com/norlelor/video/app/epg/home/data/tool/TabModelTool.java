/*
 * Keeps the home tab limits in static fields that preprocessTabs sets from the shown list.
 * canAddChannel and TabModelEditor read those fields to check their edits. Edits always go through
 * a TabModelEditor that works on copies, and saveChanges pushes the result to TabProvider through
 * postprocessTabs. The limits are only as current as the last preprocessTabs call, so it has to
 * run before any add check.
 */
package com.norlelor.video.app.epg.home.data.tool;

import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules for the home tab list: how many tabs are shown, which of them lead (can't be sorted),
 * and the edits of the tab manager (move, add, remove) saved to TabProvider.
 */
public class TabModelTool {
    private static final String TAG = "TabModelTool";

    /** Result codes of addChannel and canAddChannel; 0 is success. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ALREADY_SHOWN = 1;
    public static final int RESULT_TABS_FULL = 2;
    public static final int RESULT_NOT_FOUND = 3;

    /** Main and alternative tabs together never exceed this. */
    public static int maxTabCount = 20;
    /** Tabs at the head that can't be sorted, as of the last processed list. */
    public static int leadingTabCount = 0;
    /** Sortable tabs that may follow the leading ones. */
    public static int sortableTabCount = maxTabCount;

    /**
     * Before the lists are shown: counts the leading tabs, so the sortable ones fill the rest
     * of maxTabCount.
     */
    public static void preprocessTabs(List<TabModel> showTabs, List<TabModel> hiddenTabs) {
        int leading = 0;
        if (!ListUtils.isEmpty(showTabs)) {
            // Leading runs up to the last tab that can't be sorted, even with sortable ones in
            // between; e.g. [fixed, sortable, fixed, sortable] gives leading = 3.
            for (int i = 0; i < showTabs.size(); i++) {
                if (!showTabs.get(i).isSupportSort()) {
                    leading = i + 1;
                }
            }
        }
        leadingTabCount = leading;
        // With maxTabCount 20 and leading 3, sortable is 17; more leading tabs than the maximum
        // give 0, not a negative.
        sortableTabCount = Math.max(0, maxTabCount - leading);
        LogUtils.d(TAG, "preprocessTabs, leading = ", leadingTabCount, ", sortable = ", sortableTabCount);
    }

    /**
     * After the lists are shown: they become the tabs the home page builds from.
     */
    public static void postprocessTabs(List<TabModel> showTabs, List<TabModel> hiddenTabs) {
        // Null lists become empty ones, so TabProvider never gets null.
        TabProvider.getInstance().setShowTabs(showTabs == null ? new ArrayList<TabModel>() : showTabs);
        TabProvider.getInstance().setHiddenTabs(hiddenTabs == null ? new ArrayList<TabModel>() : hiddenTabs);
    }

    public static void clearTabModels() {
        TabProvider.getInstance().clearCache();
    }

    /**
     * Can the hidden tab of this channel be shown: 0 yes, else one of the RESULT codes.
     */
    public static int canAddChannel(int channelId) {
        List<TabModel> showTabs = TabProvider.getInstance().getShowTabs();
        // Already shown is checked before fullness, so a shown tab reports 1 even when the list is
        // full.
        if (find(showTabs, channelId) != null) {
            return RESULT_ALREADY_SHOWN;
        }
        if (find(TabProvider.getInstance().getHiddenTabs(), channelId) == null) {
            return RESULT_NOT_FOUND;
        }
        // E.g. leading 3, sortable 17 and 20 tabs shown: 20 - 3 = 17 >= 17 gives RESULT_TABS_FULL.
        if (showTabs.size() - leadingTabCount >= sortableTabCount) {
            return RESULT_TABS_FULL;
        }
        return RESULT_OK;
    }

    /**
     * Moves the hidden tab of this channel to the end of the shown tabs.
     */
    public static int addChannel(int channelId) {
        int result = canAddChannel(channelId);
        if (result == RESULT_OK) {
            // The editor copies the current lists, so TabProvider changes only at saveChanges.
            TabModelEditor editor = new TabModelEditor(TabProvider.getInstance().getShowTabs(),
                    TabProvider.getInstance().getHiddenTabs());
            // canAddTab repeats the fullness check against the same limit, so after canAddChannel
            // said OK it moves the tab.
            editor.canAddTab(find(editor.hiddenTabs, channelId));
            editor.saveChanges();
        }
        LogUtils.i(TAG, "addChannel ", channelId, ", result = ", result);
        return result;
    }

    /**
     * First match wins; null entries are skipped.
     */
    private static TabModel find(List<TabModel> tabs, int channelId) {
        for (TabModel tab : tabs) {
            if (tab != null && tab.getChannelId() == channelId) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Edits copies of the shown and hidden lists; saveChanges hands them to TabProvider.
     */
    public static class TabModelEditor {
        private final List<TabModel> showTabs;
        private final List<TabModel> hiddenTabs;

        public TabModelEditor(List<TabModel> showTabs, List<TabModel> hiddenTabs) {
            // Copies, so the caller's lists stay untouched until saveChanges hands these over.
            this.showTabs = new ArrayList<>(showTabs);
            this.hiddenTabs = new ArrayList<>(hiddenTabs);
        }

        /**
         * Swaps the tab with the one before it; a leading tab is never passed.
         */
        public void moveTabForward(TabModel model) {
            int index = showTabs.indexOf(model);
            // No move for index 0, a missing tab or a predecessor that can't be sorted, e.g. the
            // first tab after the leading ones stays put.
            if (index > 0 && showTabs.get(index - 1).isSupportSort()) {
                showTabs.set(index, showTabs.get(index - 1));
                showTabs.set(index - 1, model);
            }
        }

        public void moveTabBackward(TabModel model) {
            int index = showTabs.indexOf(model);
            // No move for the last tab or a missing one.
            if (index >= 0 && index < showTabs.size() - 1) {
                showTabs.set(index, showTabs.get(index + 1));
                showTabs.set(index + 1, model);
            }
        }

        /**
         * Same limit as canAddChannel: leading plus sortable, e.g. 3 + 17 = 20.
         */
        public boolean isTabsFull() {
            return showTabs.size() >= leadingTabCount + sortableTabCount;
        }

        /**
         * Shows the hidden tab; false when it is not hidden or the tabs are full.
         */
        public boolean canAddTab(TabModel model) {
            // Fullness is checked before the removal, so a refused add leaves hiddenTabs
            // unchanged.
            if (model == null || isTabsFull() || !hiddenTabs.remove(model)) {
                return false;
            }
            showTabs.add(model);
            return true;
        }

        /**
         * Hides a sortable shown tab; false for a leading or unknown tab.
         */
        public boolean canRemoveTab(TabModel model) {
            if (model == null || !model.isSupportSort() || !showTabs.remove(model)) {
                return false;
            }
            // The removed tab goes to the front of the hidden list.
            hiddenTabs.add(0, model);
            return true;
        }

        public void saveChanges() {
            // Hands over the editor's own lists, which TabProvider then holds.
            postprocessTabs(showTabs, hiddenTabs);
        }
    }
}
