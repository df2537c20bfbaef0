package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeTabConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

/**
 * Per-tab state for the home tab bar. Boolean flags default to false, sortIndex defaults to -1,
 * and bizType defaults to 0.
 */
public class HomeTabInfo extends ItemDataSource {
    private String groupId;
    private String name;
    private int channelId;

    private String icon;

    /**
     * 是否是精选tab
     */
    private boolean focusTab;

    private boolean lookTab = false;

    private boolean selected = false;

    /**
     * 是否是VIP tab
     */
    private boolean vipTab;

    private boolean adTab;

    /**
     * Stays null until setChangeStatus is called, and toString then prints "null" for it.
     */
    private WidgetChangeStatus changeStatus;
    /**
     * tab是否是新的
     */
    private boolean newTab;
    private int tabId;
    /**
     * 频道是否可用
     */
    private boolean enabled;
    private String tag;

    private String url;

    /**
     * 是否隐藏显示
     */
    private boolean hidden;

    private int bizType = 0;

    /**
     * 是否正在加载数据
     */
    private boolean loading;

    /**
     * 是否固定
     */
    private boolean pinned;

    /**
     * tab的功能类型，100为特殊功能
     */
    private int funType;

    /**
     * tab的业务类型
     */
    private String businessType;

    /**
     * 排序优先级，默认-1
     */
    private int sortIndex = -1;

    private String extra;

    /**
     * tab是否开启的反馈策略
     */
    private boolean showFeedback;

    /**
     * tab 上面的小红点显示控制
     */
    private boolean dotVisible;

    public boolean isFocusTab() {
        return focusTab;
    }

    public void setFocusTab(boolean focusTab) {
        this.focusTab = focusTab;
    }

    /**
     * The focus tab is the page shown first, so its data loads before the others.
     */
    public boolean isPriority() {
        return focusTab;
    }

    public boolean isVipTab() {
        return vipTab;
    }

    public void setVipTab(boolean vipTab) {
        this.vipTab = vipTab;
    }

    public boolean isAdTab() {
        return adTab;
    }

    public void setAdTab(boolean adTab) {
        this.adTab = adTab;
    }

    public void setLookTab(boolean lookTab) {
        this.lookTab = lookTab;
    }

    public boolean isLookTab() {
        return lookTab;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChangeStatus(WidgetChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setNewTab(boolean newTab) {
        this.newTab = newTab;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getFunType() {
        return this.funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * tab是否特殊功能
     */
    public boolean isSpecialFunType() {
        // Only a funType of exactly 100 counts as special. funType defaults to 0, so a tab never
        // given a fun type is not special.
        return this.funType == 100;
    }

    public boolean isDotVisible() {
        return dotVisible;
    }

    public void setDotVisible(boolean dotVisible) {
        this.dotVisible = dotVisible;
    }

    /**
     * 是否是动漫tab
     */
    public boolean isDreamTab() {
        return HomeTabConstants.isCNDreamTab(businessType);
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setShowFeedback(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // title is not declared in this class, so it is inherited from ItemDataSource.
        sb.append("title: ").append(title)
                .append(",id: ").append(tabId)
                .append(",status: ").append(changeStatus)
                .append(",groupId: ").append(groupId)
                .append(",channelId: ").append(channelId);

        // The flag and type fields are appended only when LogUtils.mIsDebug is set. Otherwise the
        // line holds just title, ids, status and channel.
        if (LogUtils.mIsDebug) {
            sb.append(",isFocusTab: ").append(focusTab)
                    .append(",isVip tab: ").append(vipTab)
                    .append(",isLook tab: ").append(lookTab)
                    .append(",isNew: ").append(newTab)
                    .append(", mTabBizType: ").append(bizType)
                    .append(", mTabFunType: ").append(funType)
                    .append(", mTabBusinessType: ").append(businessType)
                    .append(", showFeedback: ").append(showFeedback);
        }

        return sb.toString();
    }
}
