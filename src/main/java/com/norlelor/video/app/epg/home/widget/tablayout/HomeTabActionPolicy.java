package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.utils.AnimationUtils;
import com.norlelor.video.albumlist.widget.BlocksView.OnFirstLayoutListener;
import com.norlelor.video.albumlist.widget.BlocksView.OnFocusLostListener;
import com.norlelor.video.albumlist.widget.BlocksView.OnItemClickListener;
import com.norlelor.video.albumlist.widget.BlocksView.OnItemFocusChangedListener;
import com.norlelor.video.albumlist.widget.BlocksView.OnMoveToTheBorderListener;
import com.norlelor.video.albumlist.widget.BlocksView.OnScrollListener;
import com.norlelor.video.albumlist.widget.BlocksView.ViewHolder;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.setting.HomeEntryUtils;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem.TabUiState;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils.TabType;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.FilterPingbackModel;
import com.norlelor.video.lib.share.utils.ActionRecorder;

/**
 * Listener for the tab strip that keeps the selected tab apart from the focused one. Only
 * image-type tabs ever become selected. A text-type tab opens settings when clicked, so focus can
 * sit on it while the selection stays on the last image tab.
 */
class HomeTabActionPolicy extends OnScrollListener implements OnFirstLayoutListener, OnFocusLostListener,
                                                              OnItemClickListener, OnItemFocusChangedListener,
                                                              OnMoveToTheBorderListener {
    /**
     * Changed only when an image-type tab gains focus or through selectTab; text-type tabs never
     * become the selection.
     */
    int selectedTabIndex = 0;
    private final HomeTabLayout tabLayout;
    private final HomeTabAdapter tabAdapter;
    
    
    /**
     * The layout must already hold an adapter, or construction fails with a NullPointerException.
     * The initial focus position is set before any listener event can arrive.
     */
    HomeTabActionPolicy(@NonNull HomeTabLayout tabLayout, int initSelectedTab) {
        this.tabLayout = tabLayout;
        if (tabLayout.getAdapter() == null) {
            throw new NullPointerException(tabLayout + " must has a HomeTabAdapter");
        }
        
        this.selectedTabIndex = initSelectedTab;
        LogUtils.i("TabLayout-HomeTabActionPolicy", "onInitSelectedTabIndex, index: ", selectedTabIndex);
        this.tabLayout.setFocusPosition(selectedTabIndex);
        this.tabAdapter = tabLayout.getAdapter();
    }
    
    @Override
    public void onScrollStart(ViewGroup blocksView) {
        LogUtils.d("TabLayout-HomeTabActionPolicy", "onScrollStart");
        super.onScrollStart(blocksView);
    }
    
    @Override
    public void onScrollStop(ViewGroup blocksView) {
        LogUtils.d("TabLayout-HomeTabActionPolicy", "onScrollStop");
        super.onScrollStop(blocksView);
    }
    
    /**
     * Called when focus leaves the strip. Leaving from a text tab sends the strip's focus position
     * back to the selected tab. Leaving from an image tab keeps that tab shown as selected.
     */
    @Override
    public void onFocusLost(ViewGroup parent, ViewHolder focusLostViewHolder) {
        final int pos = focusLostViewHolder.getLayoutPosition();
        LogUtils.d("TabLayout-HomeTabActionPolicy", "onFocusLost, pos: ", pos, " curSelectedTab: ", selectedTabIndex);
        final TabItem focusLoseTabItem = tabAdapter.getTabItem(pos);
        final TabItem curSelectedTabItem = tabAdapter.getTabItem(selectedTabIndex);
        if (focusLoseTabItem == null) {
            LogUtils.e("TabLayout-HomeTabActionPolicy", "onFocusLost error, tabItem == null");
        } else if (focusLoseTabItem.isTextType()) {
            //把TextState设置为SELECTED
            if (curSelectedTabItem != null) {
                curSelectedTabItem.uiState = TabUiState.SELECTED;
            }
            // Points the strip's focus position back at the selected tab instead of the text tab
            // that had focus.
            tabLayout.setFocusPosition(selectedTabIndex, false);
        } else {
            focusLoseTabItem.uiState = TabUiState.SELECTED;
            updateHolderSelected(focusLostViewHolder, true);
        }
    }
    
    
    /**
     * The holder is null when the tab has no attached view, and then nothing happens. Image-style
     * tabs redraw from the TabItem, so callers set uiState before calling this, as both callers in
     * this class do.
     */
    private void updateHolderSelected(ViewHolder viewHolder, boolean isSelectedState) {
        if (viewHolder != null) {
            TabItem tabItem = tabAdapter.getTabItem(viewHolder.getLayoutPosition());
            if (tabItem != null) {
                
                viewHolder.itemView.setSelected(isSelectedState);
                
                if (isSelectedState) {
                    if (viewHolder instanceof HomeTabAdapter.TextTabViewHolder) {
                        ((HomeTabAdapter.TextTabViewHolder) viewHolder).textTab
                                .setTextColor(FocusThemeUtils.getInstance().getSelectTextColor());
                    } else if (viewHolder instanceof HomeTabAdapter.ImageTabViewHolder) {
                        ImageTabView imageTab = ((HomeTabAdapter.ImageTabViewHolder) viewHolder).imageTab;
                        if (imageTab.isTextStyle()) {
                            imageTab.setTextColor(FocusThemeUtils.getInstance().getSelectTextColor());
                        } else {
                            imageTab.setImageBitmap(tabItem);
                        }
                    }
                } else {
                    if (viewHolder instanceof HomeTabAdapter.TextTabViewHolder) {
                        ((HomeTabAdapter.TextTabViewHolder) viewHolder).textTab
                                .setTextColor(tabItem.normalTextColor);
                    } else if (viewHolder instanceof HomeTabAdapter.ImageTabViewHolder) {
                        ImageTabView imageTab = ((HomeTabAdapter.ImageTabViewHolder) viewHolder).imageTab;
                        if (imageTab.isTextStyle()) {
                            imageTab.setTextColor(tabItem.normalTextColor);
                        } else {
                            imageTab.setImageBitmap(tabItem);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Order matters here. The theme color is updated before the tab views are recolored, so the
     * getFocusTextColor calls further down see the new theme. selectedTabIndex is updated last, so
     * every earlier check compares against the previous selection.
     */
    @Override
    public void onItemFocusChanged(final ViewGroup parent, final ViewHolder holder, boolean hasFocus) {
        final int pos = holder.getLayoutPosition();
        if (hasFocus) {
            // When a tab gains focus, any card focus highlight in this context is hidden.
            CardFocusHelper mgr = CardFocusHelper.getMgr(parent.getContext());
            if (mgr != null) {
                mgr.disableFocusVisible();
            }
        }
        TabItem focusGainTabItem = tabAdapter.getTabItem(pos);
        if (focusGainTabItem == null) {
            LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemFocusChanged, tabItem == null , pos: ", pos, " hasFocus: ", hasFocus, " curSelectedTab: ", selectedTabIndex);
            return;
        }
        LogUtils.i("TabLayout-HomeTabActionPolicy", "onItemFocusChanged, pos: ", pos, " tabName: ",
                   focusGainTabItem.model.getTitle(), " hasFocus: ", hasFocus, " curSelectedTab: ", selectedTabIndex);
        
        if (hasFocus && focusGainTabItem.isImageType()) {
            TabType tabType = TabType.COMMON;
            if (focusGainTabItem.model.isVipTab()) {
                tabType = TabType.VIP;
            }
            FocusThemeUtils.getInstance().updateColor(focusGainTabItem.model.getId(), tabType);
            LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemFocusChanged, updateThemeColor, tabType: ", tabType);
        }
        if (focusGainTabItem.isImageType() && hasFocus) {
            String tabName = focusGainTabItem.model.getTitle();
            // BI tabs are reported with an "ai_" prefix. The index is the layout position as a
            // string, read later by onItemClick.
            if (TabHelper.isBiTabModel(focusGainTabItem.model)) {
                tabName = "ai_" + focusGainTabItem.model.getTitle();
            }
            PingBackCollectionFieldUtils.setTabName(tabName);
            PingBackCollectionFieldUtils.setTabIndex(String.valueOf(pos));
        }
        
        tabAdapter.notifyTabFocusChanged(pos, focusGainTabItem, hasFocus);
        
        final TabItem curSelectTabItem = tabAdapter.getTabItem(selectedTabIndex);
        // Leaving a text tab leaves no image tab focused, so the selected tab gets its selected
        // look back.
        if (!hasFocus && focusGainTabItem.isTextType()) {
            LogUtils.d("TabLayout-HomeTabActionPolicy", "SettingTabView loss focus");
            
            if (curSelectTabItem != null) {
                curSelectTabItem.uiState = TabUiState.SELECTED;
            }
            
            ViewHolder preFocusedHolder = tabLayout.getViewHolder(selectedTabIndex);
            updateHolderSelected(preFocusedHolder, true);
        } else if (hasFocus && focusGainTabItem.isTextType() && selectedTabIndex == (pos - 1)) {
            LogUtils.d("TabLayout-HomeTabActionPolicy", "SettingTabView gain focus");
            if (curSelectTabItem != null) {
                curSelectTabItem.uiState = TabUiState.SELECTED;
            }
            ViewHolder preFocusedHolder = tabLayout.getViewHolder(selectedTabIndex);
            updateHolderSelected(preFocusedHolder, true);
        }
        
        // Focus moved onto a different image tab. The old selection drops to NORMAL now because
        // this tab takes over the selection at the end of the method.
        if (hasFocus && focusGainTabItem.isImageType() && selectedTabIndex != pos) {
            if (curSelectTabItem != null) {
                curSelectTabItem.uiState = TabUiState.NORMAL;
            }
            ViewHolder oldFocusHolder = tabLayout.getViewHolder(selectedTabIndex);
            updateHolderSelected(oldFocusHolder, false);
        }
        
        if (holder instanceof HomeTabAdapter.TextTabViewHolder) {
            LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemFocusChanged, changeTextTabState: ", hasFocus);
            TextTabView textTab = ((HomeTabAdapter.TextTabViewHolder) holder).textTab;
            // Only common-type text tabs zoom and take the theme focus color. Other text tabs keep
            // their own focusTextColor.
            if (focusGainTabItem.isCommonType()) {
                focusGainTabItem.focusTextColor = FocusThemeUtils.getInstance().getFocusTextColor();
                textTab.zoomText(hasFocus);
            }
            
            if (hasFocus) {
                focusGainTabItem.uiState = TabUiState.FOCUSED;
                textTab.setTextColor(focusGainTabItem.focusTextColor);
            } else {
                focusGainTabItem.uiState = TabUiState.NORMAL;
                textTab.setTextColor(focusGainTabItem.normalTextColor);
            }
            
        } else if (holder instanceof HomeTabAdapter.ImageTabViewHolder) {
            ImageTabView imageTab = ((HomeTabAdapter.ImageTabViewHolder) holder).imageTab;
            if (imageTab.isTextStyle()) {
                LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemFocusChanged, changeImageTabState, toTextStyle, hasFocus: ",
                           hasFocus, " isScrollIdle: ", isScrollIdle());
                
                focusGainTabItem.focusTextColor = FocusThemeUtils.getInstance().getFocusTextColor();
                if (hasFocus) {
                    focusGainTabItem.uiState = TabUiState.FOCUSED;
                    imageTab.setTextColor(focusGainTabItem.focusTextColor);
                } else {
                    focusGainTabItem.uiState = TabUiState.NORMAL;
                    imageTab.setTextColor(focusGainTabItem.normalTextColor);
                }
                imageTab.zoomText(hasFocus);
            } else {
                LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemFocusChanged, changeImageTabState: toImageStyle, hasFocus: ",
                           hasFocus, " isScrollIdle: ", isScrollIdle());
                if (hasFocus) {
                    focusGainTabItem.uiState = TabUiState.FOCUSED;
                } else {
                    focusGainTabItem.uiState = TabUiState.NORMAL;
                }
                imageTab.setImageBitmap(focusGainTabItem);
            }
        } else {
            LogUtils.d("TabLayout-HomeTabActionPolicy", "UnKnow viewType, viewHolder", holder);
        }
        // a focused image-type tab becomes the selected tab
        if (hasFocus && focusGainTabItem.isImageType()) {
            // notifyPageTurn fires only on a real change, so focusing the already selected tab
            // again does not turn the page twice.
            if (pos != selectedTabIndex) {
                tabAdapter.notifyPageTurn(pos, focusGainTabItem);
            }
            LogUtils.i("TabLayout-HomeTabActionPolicy", "onChangeSelectedTabIndex: old: ", selectedTabIndex, " cur: ", pos);
            // From here on the focused image tab is the selected one, even when no page turn was
            // sent.
            selectedTabIndex = pos;
        }
    }
    
    @Override
    public void onItemClick(final ViewGroup parent, ViewHolder viewHolder) {
        final int pos = viewHolder.getLayoutPosition();
        TabItem tabItem = tabAdapter.getTabItem(pos);
        if (tabItem == null) {
            LogUtils.e("TabLayout-HomeTabActionPolicy", "onItemClick error tabItem == null, pos: ", pos);
        } else {
            LogUtils.i("TabLayout-HomeTabActionPolicy", "onItemClick, pos: ", pos, " tabName: ", tabItem.model.getTitle());
            tabAdapter.notifyTabItemBound(parent, viewHolder.itemView, tabItem, pos);
            Context context = parent.getContext();
            TabModel tabModel = tabItem.model;
            
            if (tabItem.isTextType()) {
                LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemClick, onSettingTabClick");
                HomeEntryUtils.openSettings(context, "");
                TabPingback.sendLookTabPingback();
            } else {
                if (tabModel.isChannelTab()) {
                    // Without network, nothing opens and no tab-show pingback is sent.
                    if (!NetworkChecker.getInstance().isNetworkAvailable()) {
                        LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemClick, onChannelTabClick failed");
                        return;
                    }
                    LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemClick, onChannelTabClick, taTitle: ",
                               tabModel.getTitle(), " channelId: ", tabModel.getChannelId());
                    
                    String tabIndex = PingBackCollectionFieldUtils.getTabIndex();
                    // Built from the name and index stored when an image tab last gained focus.
                    // For example, name "Film" and index "3" give "Film_3_b_3_t_3".
                    PingBackCollectionFieldUtils.setIncomeSrc(PingBackCollectionFieldUtils.getTabName() + "_" + tabIndex + "_b_" + tabIndex + "_t_" + tabIndex);
                    
                    String fromProgram = tabModel.getTitle() + "_tab栏";
                    // This one channel id opens the carousel player page instead of the channel
                    // page.
                    if (tabModel.getChannelId() == 1000005) {
                        CarouselPlayParamBuilder builder = new CarouselPlayParamBuilder();
                        builder.setChannel(null);
                        builder.setFrom(fromProgram);
                        builder.setTabSource("tab_" + tabModel.getTitle());
                        GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startCarouselPlayerPage(context, builder);
                    } else {
                        FilterPingbackModel fm = new FilterPingbackModel();
                        String rpage = "tab_" + HomePingbackSender.getInstance().getTabTitle();
                        fm.setRpage(rpage);
                        fm.setBlock("tab");
                        fm.setRseat(rpage);
                        fm.setSource(FilterPingbackModel.SOURCE.PT);
                        AlbumUtils.startChannelPage(context, tabModel.getChannelId(), fromProgram, "", false, true, fm);
                        
                        //频道埋点
                        String qpid = Integer.toString(tabModel.getChannelId());
                        String billName = tabModel.getTitle();
                        GetInterfaceTools.getToBFeatureCenter().reportEvent("click", qpid, billName, "Video_Cat");
                    }
                    
                } else if (!StringUtils.isEmpty(tabModel.getResourceGroupId())) {
                    LogUtils.d("TabLayout-HomeTabActionPolicy", "onItemClick, onNormalTabClick, taTitle: ",
                               tabModel.getTitle());
                    ActionRecorder.record(20);
                }
                TabPingback.sendTabShowPingback();
            }
        }
    }
    
    @Override
    public void onFirstLayout(ViewGroup parent) {
        LogUtils.d("TabLayout-HomeTabActionPolicy", "onFirstLayout");
        tabAdapter.notifyFirstLayoutFinished();
    }
    
    @Override
    public void onMoveToTheBorder(ViewGroup parent, ViewHolder itemViewHolder, View view, int direction) {
        /**
         * 添加滑动到全局边界的时候，设置抖动效果相应
         */
        AnimationUtils.shakeAnimation(parent.getContext(), view, direction, 500, 3.0f,4.0f);
    }
    
    /**
     * Walks attached positions from the first up to, but not including, the last attached one. For
     * example, start 2 and end 6 visit 2 to 5. Only VIP-type items are handled. A negative
     * tabOrder starts an async image load, while other text-style image tabs are only refreshed.
     */
    void loadImageTabBitmap() {
        int attachedStart = tabLayout.getFirstAttachedPosition();
        int attachedEnd = tabLayout.getLastAttachedPosition();
        
        LogUtils.d("TabLayout-HomeTabActionPolicy", "loadImageTabBitmap, attachedStart: ", attachedStart,
                   " attachedEnd: ", attachedEnd);
        for (int i = attachedStart; i < attachedEnd; i++) {
            TabItem tabItem = tabAdapter.getTabItem(i);
            ViewHolder viewHolder = tabLayout.getViewHolder(i);
            if (tabItem != null) {
                if (tabItem.isVipType()) {
                    if (tabItem.tabOrder < 0) {
                        LogUtils.d("TabLayout-HomeTabActionPolicy", "loadImageBitmap#loadBitmapSize2TabItem: ", i);
                        loadTabBitmapSize(i);
                    } else {
                        if (viewHolder instanceof HomeTabAdapter.ImageTabViewHolder) {
                            ImageTabView imageTabView = ((HomeTabAdapter.ImageTabViewHolder) viewHolder).imageTab;
                            LogUtils.d("TabLayout-HomeTabActionPolicy", "loadImageBitmap#notifyTargetBitmapUpdate: ", i,
                                       " newUiState: ", tabItem.uiState);
                            if (imageTabView.isTextStyle()) {
                                tabAdapter.notifyDataSetChanged(i, i, 1);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Moves focus and selection together and marks the new tab SELECTED. No page turn is sent, and
     * the old tab's uiState is left untouched.
     */
    void selectTab(int pos) {
        tabLayout.setFocusPosition(pos);
        selectedTabIndex = pos;
        TabItem tabItem = tabAdapter.getTabItem(selectedTabIndex);
        if (tabItem != null) {
            tabItem.uiState = TabUiState.SELECTED;
        }
    }
    
    /**
     * Nothing loads for a position without a TabItem. The refresh happens in the callback, using
     * the position captured when the load began.
     */
    private void loadTabBitmapSize(final int position) {
        final TabItem tabItem = tabAdapter.getTabItem(position);
        if (tabItem != null) {
            tabItem.loadImages(tabLayout.getContext(), new OnBitmapLoadedListener() {
                @Override
                public void onBitmapLoaded() {
                    LogUtils.d("TabLayout-HomeTabActionPolicy", "onBitmapSizeLoadSuccess, notifyItemChange, pos: ",
                               position, " title: ", tabItem.model.getTitle());
                    tabAdapter.notifyDataSetChanged(position, position, 1);
                }
            });
        }
    }
    
    /**
     * True only when a layout exists and its scroll state equals 1. In this class it feeds log
     * lines only.
     */
    boolean isScrollIdle() {
        return tabLayout != null && tabLayout.getScrollState() == 1;
    }
    
    /**
     * Centers the tabs when their total width is narrower than the tab area. For example, with an
     * area of 1600 and a width of 1000, the left padding is 300. Integer division drops an odd
     * pixel. Otherwise the padding is zero and the list starts at the left edge.
     */
    void adjustLayout(int itemCount, int textWidth) {
        ListLayout listLayout = tabLayout.getListLayout();
        listLayout.setItemCount(itemCount);
        if (textWidth < TabDimens.tabAreaWidth) {//居中显示
            LogUtils.d("TabLayout-HomeTabActionPolicy", "adjustLayout style: change to Hor-Center Style");
            listLayout.setPadding((TabDimens.tabAreaWidth - textWidth) / 2, 0, 0, 0);
        } else {
            LogUtils.d("TabLayout-HomeTabActionPolicy", "adjustLayout style: change to Normal Style");
            listLayout.setPadding(0, 0, 0, 0);
        }
    }
}
