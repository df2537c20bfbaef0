package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter for the home tab bar. It keeps its own copy of the tab list and builds text or image tab
 * views. Tab events go to listener lists that are created on the first add and dropped on clear.
 */
public class HomeTabAdapter
        extends BlocksView.Adapter<BlocksView.ViewHolder> {

    private final List<TabItem> tabItems;

    private List<OnHomeTabFocusChangeListener> focusListeners = null;
    private List<OnHomePageTurnListener> pageTurnListeners = null;
    private List<OnItemBoundListener> tabItemBoundListeners = null;
    private List<OnFirstLayoutListener> firstLayoutListeners = null;

    /**
     * Set only by the constructor and updateTabs. The live selection is read from tabListener
     * instead (see getCurrentTabIndex).
     */
    private int selectedPos = 0;
    private HomeTabActionPolicy tabListener;

    public HomeTabAdapter(List<TabItem> tabItemList, int selectPos) {
        // An illegal selectPos leaves the default 0 in place.
        if (ListUtils.isLegal(tabItemList, selectPos)) {
            selectedPos = selectPos;
        }
        // Copying means later changes to the caller's list do not reach the adapter. A null list
        // gives an empty adapter.
        tabItems = new ArrayList<>();
        if (tabItemList != null) {
            tabItems.addAll(tabItemList);
        }
    }

    /**
     * Must run before updateTabs, getCurrentTabIndex, getCurrentTabItem or handleFocusLost,
     * because they all dereference tabListener. One policy object receives every layout callback
     * and starts from selectedPos.
     */
    void bindLayout(HomeTabLayout mainLayout) {
        tabListener = new HomeTabActionPolicy(mainLayout, selectedPos);
        mainLayout.setOnScrollListener(tabListener);
        mainLayout.setOnItemFocusChangedListener(tabListener);
        mainLayout.setOnItemClickListener(tabListener);
        mainLayout.setOnFocusLostListener(tabListener);
        mainLayout.setOnFirstLayoutListener(tabListener);
        mainLayout.setOnMoveToTheBorderListener(tabListener);
    }

    public void updateTabs(List<TabItem> tabs, int selectedIndex) {
        // A null list is ignored: the tabs, the selection and the layout stay as they were.
        if (tabs != null) {
            tabItems.clear();
            tabItems.addAll(tabs);

            // adjustLayout receives the new count and total width before selectTab runs.
            // selectedIndex is not range-checked here.
            tabListener.adjustLayout(getCount(), getTotalWidth());

            selectedPos = selectedIndex;
            tabListener.selectTab(selectedIndex);
            notifyDataSetChanged();
        }
    }

    @Nullable
    public TabItem getTabItem(int index) {
        // Returns null instead of throwing for any index outside the list.
        return ListUtils.isLegal(tabItems, index) ? tabItems.get(index) : null;
    }

    @Nullable
    public TabItem getCurrentTabItem() {
        int currentIndex = getCurrentTabIndex();
        return ListUtils.isLegal(tabItems, currentIndex) ? tabItems.get(currentIndex) : null;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * This can differ from getSelectedPos, which only changes in the constructor and updateTabs.
     */
    public int getCurrentTabIndex() {
        return tabListener.selectedTabIndex;
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder holder, int pos) {
        LogUtils.d("TabLayout-HomeTabAdapter", "onBindViewHolder, pos: ", pos, " type: ", holder.getItemViewType());
        // Positions outside the list are logged and the holder is left unbound.
        if (!ListUtils.isLegal(tabItems, pos)) {
            LogUtils.e("TabLayout-HomeTabAdapter", "onBindViewHolder, illegal pos: ", pos, " tabListSize: ", tabItems.size());
            return;
        }
        final TabItem tabItem = tabItems.get(pos);
        if (holder instanceof TextTabViewHolder) {
            LogUtils.d("TabLayout-HomeTabAdapter", "onBindViewHolder, pos: ", pos, " bind textTab: ", tabItem.model.getTitle());
            TextTabViewHolder viewHolder = (TextTabViewHolder) holder;
            final TextTabView textTabView = viewHolder.textTab;
            textTabView.setText(TabHelper.getTabTitle(tabItem.model));
            // Plain text tabs share one fixed background. Other tabs use their own state drawable.
            if (tabItem.isTextType()) {
                textTabView.setBackground(ResourceUtil.getDrawable(R.drawable.epg_tab_bar_normal_bg));
            } else {
                textTabView.setBackground(tabItem.stateDrawable);
            }
            // Text color follows uiState: focused, selected (theme color), or otherwise normal.
            if (tabItem.uiState == TabItem.TabUiState.FOCUSED) {
                textTabView.setTextColor(tabItem.focusTextColor);
            } else if (tabItem.uiState == TabItem.TabUiState.SELECTED) {
                textTabView.setTextColor(FocusThemeUtils.getInstance().getSelectTextColor());
            } else {
                textTabView.setTextColor(tabItem.normalTextColor);
            }

            BlocksView.LayoutParams lp = (BlocksView.LayoutParams) textTabView.getLayoutParams();
            lp.width = tabItem.width;
            lp.height = tabItem.height;
            // Only the first tab gets the negative margin. Other positions reset it to 0 because
            // holders are reused across positions.
            if (pos == 0) {
                lp.leftMargin = TabDimens.firstTabLeftMargin;
            } else {
                lp.leftMargin = 0;
            }
        } else if (holder instanceof ImageTabViewHolder) {
            ImageTabViewHolder viewHolder = (ImageTabViewHolder) holder;
            final ImageTabView imageTabView = viewHolder.imageTab;
            BlocksView.LayoutParams lp = (BlocksView.LayoutParams) imageTabView.getLayoutParams();

            imageTabView.setTabTitle(TabHelper.getTabTitle(tabItem.model));

            // tabOrder is used as the image width and is set by TabBitmapCache.applyCachedBitmaps.
            // Zero or less makes the tab fall back to text style.
            final int imageWidth = tabItem.tabOrder;
            if (imageWidth > 0) {
                LogUtils.d("TabLayout-HomeTabAdapter", "onBindViewHolder, pos: ", pos, " bind imageTabWithImage: ",
                        tabItem.model.getTitle(), " tabUiState: ", tabItem.uiState);
                // Clearing the background means only the image shows.
                imageTabView.setBackground(null);
                lp.width = imageWidth;
                lp.height = tabItem.height;
                if (pos == 0) {
                    lp.leftMargin = TabDimens.firstTabLeftMargin;
                } else {
                    lp.leftMargin = 0;
                }

                imageTabView.toImageStyle(imageWidth, tabItem.height);
                imageTabView.setImageBitmap(tabItem);
            } else {
                LogUtils.d("TabLayout-HomeTabAdapter", "onBindViewHolder, pos: ", pos, " bind imageTabWithText: ",
                        tabItem.model.getTitle());
                // Clears any image left from an earlier binding of this reused view.
                imageTabView.setTabImage(null);
                imageTabView.setBackground(tabItem.stateDrawable);

                if (tabItem.uiState == TabItem.TabUiState.FOCUSED) {
                    imageTabView.setTextColor(tabItem.focusTextColor);
                } else if (tabItem.uiState == TabItem.TabUiState.SELECTED) {
                    imageTabView.setTextColor(FocusThemeUtils.getInstance().getSelectTextColor());
                } else {
                    imageTabView.setTextColor(tabItem.normalTextColor);
                }

                lp.width = tabItem.width;
                lp.height = tabItem.height;
                if (pos == 0) {
                    lp.leftMargin = TabDimens.firstTabLeftMargin;
                } else {
                    lp.leftMargin = 0;
                }

                imageTabView.toTextStyle(tabItem.width, tabItem.height);
            }
        }
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d("TabLayout-HomeTabAdapter", "onCreateViewHolder, viewType: ", viewType);
        BlocksView.ViewHolder viewHolder;
        Context context = parent.getContext();

        // Only view type 2 builds an image tab. Every other value, including unknown ones, builds
        // a text tab.
        switch (viewType) {
            // image tab
            case 2:
                ImageTabView imageTabView = new ImageTabView(context);
                viewHolder = new ImageTabViewHolder(imageTabView);
                break;
            default:
                TextTabView textTabView = new TextTabView(context);
                viewHolder = new TextTabViewHolder(textTabView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int pos) {
        // No range check here, so an index outside the list throws.
        return tabItems.get(pos).tabItemType;
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    /**
     * Counts the tabs for which isImageType() is true.
     */
    public int countNormalTabs() {
        int tabCount = 0;
        for (TabItem tab : tabItems) {
            if (tab.isImageType()) {
                tabCount++;
            }
        }
        return tabCount;
    }

    /**
     * Sums the tab widths, using tabOrder where it is positive. Example: text tabs of 120 and 150
     * plus an image tab with tabOrder 200 give 470. No spacing or margin is added.
     */
    public int getTotalWidth() {
        int tabsWidth = 0;
        for (TabItem tab : tabItems) {
            if (tab.tabOrder > 0) {
                tabsWidth += tab.tabOrder;
            } else {
                tabsWidth += tab.width;
            }
        }
        return tabsWidth;
    }

    /**
     * Matches the resource group id case-insensitively, and the first match wins. Returns
     * Integer.MIN_VALUE, not -1, for an empty list, an empty id or no match.
     */
    public int findTabIndex(String resourceId) {
        if (!ListUtils.isEmpty(tabItems) && !StringUtils.isEmpty(resourceId)) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (resourceId.equalsIgnoreCase(tabItems.get(i).model.getResourceGroupId())) {
                    return i;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns the index of the first look tab, or -1 if there is none.
     */
    public int findLookTabIndex() {
        int lookTabIndex = -1;
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).model.isLookTab()) {
                lookTabIndex = i;
                break;
            }
        }
        return lookTabIndex;
    }

    /**
     * 监听选中Tab索引变化
     * @param listener 监听
     */
    public void addFocusChangeListener(OnHomeTabFocusChangeListener listener) {
        // The copy-on-write list lets listeners be added or removed during a notify loop without a
        // ConcurrentModificationException. Duplicates, compared by equals, are ignored.
        if (focusListeners == null) {
            focusListeners = new CopyOnWriteArrayList<>();
        }
        if (!focusListeners.contains(listener)) {
            focusListeners.add(listener);
        }
    }

    public void clearFocusChangeListeners() {
        if (focusListeners != null) {
            focusListeners.clear();
            // Setting the list to null means the next add starts a fresh one.
            focusListeners = null;
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, in registration order.
     */
    void notifyTabFocusChanged(int tabIndex, TabItem tabItem, boolean userAction) {
        LogUtils.d("TabLayout-HomeTabAdapter", "notifyHomeTabFocusChange");
        if (focusListeners != null && focusListeners.size() > 0) {
            for (OnHomeTabFocusChangeListener focusChangeListener : focusListeners) {
                focusChangeListener.onFocusChange(tabIndex, tabItem, userAction);
            }
        }
    }

    /**
     * 监听用户切换加载页面事件
     * @param listener 监听
     */
    public void addPageTurnListener(OnHomePageTurnListener listener) {
        if (pageTurnListeners == null) {
            pageTurnListeners = new CopyOnWriteArrayList<>();
        }
        if (!pageTurnListeners.contains(listener)) {
            pageTurnListeners.add(listener);
        }
    }

    public void clearPageTurnListeners() {
        if (pageTurnListeners != null) {
            pageTurnListeners.clear();
            pageTurnListeners = null;
        }
    }

    void notifyPageTurn(int pageIndex, TabItem tabItem) {
        LogUtils.d("TabLayout-HomeTabAdapter", "notifyHomePageTurn");
        if (pageTurnListeners != null && pageTurnListeners.size() > 0) {
            for (OnHomePageTurnListener pageTurnListener : pageTurnListeners) {
                pageTurnListener.onPageTurn(pageIndex, tabItem);
            }
        }
    }

    public void addTabItemBoundListener(OnItemBoundListener listener) {
        if (tabItemBoundListeners == null) {
            tabItemBoundListeners = new CopyOnWriteArrayList<>();
        }
        if (!tabItemBoundListeners.contains(listener)) {
            tabItemBoundListeners.add(listener);
        }
    }

    public void clearTabItemBoundListeners() {
        if (tabItemBoundListeners != null) {
            tabItemBoundListeners.clear();
            tabItemBoundListeners = null;
        }
    }

    void notifyTabItemBound(ViewGroup parent, View itemView, TabItem tabItem, int index) {
        LogUtils.d("TabLayout-HomeTabAdapter", "notifyHomePageTurn");
        if (tabItemBoundListeners != null && tabItemBoundListeners.size() > 0) {
            for (OnItemBoundListener boundListener : tabItemBoundListeners) {
                boundListener.onItemBound(parent, itemView, tabItem, index);
            }
        }
    }

    public void addFirstLayoutListener(OnFirstLayoutListener listener) {
        if (firstLayoutListeners == null) {
            firstLayoutListeners = new CopyOnWriteArrayList<>();
        }
        if (!firstLayoutListeners.contains(listener)) {
            firstLayoutListeners.add(listener);
        }
    }

    public void removeFirstLayoutListener(OnFirstLayoutListener listener) {
        if (listener != null && firstLayoutListeners != null) {
            firstLayoutListeners.remove(listener);
            // An emptied list is dropped, giving the same null state the notify methods check for.
            if (firstLayoutListeners.size() == 0) {
                firstLayoutListeners = null;
            }
        }
    }

    public void clearFirstLayoutListeners() {
        if (firstLayoutListeners != null) {
            firstLayoutListeners.clear();
            firstLayoutListeners = null;
        }
    }

    /**
     * The home page's first page is built: the image tabs now load their bitmaps. Requires
     * bindLayout to have run first.
     */
    public void notifyFirstPageFinished() {
        tabListener.loadImageTabBitmap();
    }

    void notifyFirstLayoutFinished() {
        LogUtils.d("TabLayout-HomeTabAdapter", "notifyFirstLayoutFinished");
        if (firstLayoutListeners != null && firstLayoutListeners.size() > 0) {
            for (OnFirstLayoutListener layoutListener : firstLayoutListeners) {
                layoutListener.onFirstLayout();
            }
        }
    }

    /**
     * Requires bindLayout to have run first.
     */
    public void handleFocusLost() {
        tabListener.loadImageTabBitmap();
    }

    /**
     * Clears all listener lists and releases every bitmap in the static cache, which is shared
     * process-wide.
     */
    public void destroy() {
        LogUtils.d("TabLayout-HomeTabAdapter", "destroy");
        clearFocusChangeListeners();
        clearPageTurnListeners();
        clearTabItemBoundListeners();
        clearFirstLayoutListeners();
        TabBitmapCache.releaseAll();
    }

    /**
     * ViewHolders
     */

    static class TextTabViewHolder
            extends BlocksView.ViewHolder {
        TextTabView textTab;

        TextTabViewHolder(TextTabView tab) {
            super(tab);
            textTab = tab;
        }
    }

    static class ImageTabViewHolder
            extends BlocksView.ViewHolder {
        ImageTabView imageTab;

        ImageTabViewHolder(ImageTabView tab) {
            super(tab);
            imageTab = tab;
        }
    }
}
