/*
 * Plain holder of one home tab's server fields and user-arranged flags, with getters and setters.
 * A few derived checks read the stored fields: isShown negates the alternative flag, isChannelTab
 * tests channelId, isSuikeTab and isSportsTab compare the function and business types with
 * HomeTabConstants, and isMyTab tests myTab. getKind and getFusionPageId are second names for the
 * business type and the personal page id.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * One tab of the home page, as the server describes it and the user arranged it.
 */
public class TabModel {

    private String title;
    private int id;
    private String resourceGroupId;
    /**
     * A positive value marks a channel tab; 0, the default, means none.
     */
    private int channelId;
    private int tabBizType;
    /**
     * isSuikeTab compares this with HomeTabConstants.TAB_FUN_TYPE_SMALL_WINDOW.
     */
    private int tabFunType;
    private String defaultImage;
    private String selectImage;
    private String focusImage;
    private String backImg;
    /**
     * String code, null until set; isSportsTab and getKind both read it.
     */
    private String tabBusinessType;
    private int showFeedback;
    /**
     * Only 1 makes isMyTab true.
     */
    private int myTab;
    private String personalPageId;
    /**
     * Null until a caller records how the tabs changed.
     */
    private WidgetChangeStatus widgetChangeStatus;
    /**
     * All the boolean flags start false, except itemViewFocusable below.
     */
    private boolean isVipTab;
    private boolean isLookTab;
    private boolean isFocusTab;
    private boolean isSupportSort;
    private boolean isAdTab;
    private boolean isNewUserTab;
    private boolean isAlternative;
    private boolean isPlaceChanged;
    private boolean isNew;
    /**
     * Starts true, so item views can take focus unless a caller turns it off.
     */
    private boolean itemViewFocusable = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceGroupId() {
        return resourceGroupId;
    }

    public void setResourceGroupId(String resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getTabBizType() {
        return tabBizType;
    }

    public void setTabBizType(int tabBizType) {
        this.tabBizType = tabBizType;
    }

    public int getTabFunType() {
        return tabFunType;
    }

    public void setTabFunType(int tabFunType) {
        this.tabFunType = tabFunType;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(String selectImage) {
        this.selectImage = selectImage;
    }

    public String getFocusImage() {
        return focusImage;
    }

    public void setFocusImage(String focusImage) {
        this.focusImage = focusImage;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getTabBusinessType() {
        return tabBusinessType;
    }

    public void setTabBusinessType(String tabBusinessType) {
        this.tabBusinessType = tabBusinessType;
    }

    public int getShowFeedback() {
        return showFeedback;
    }

    public void setShowFeedback(int showFeedback) {
        this.showFeedback = showFeedback;
    }

    public int getMyTab() {
        return myTab;
    }

    public void setMyTab(int myTab) {
        this.myTab = myTab;
    }

    public String getPersonalPageId() {
        return personalPageId;
    }

    public void setPersonalPageId(String personalPageId) {
        this.personalPageId = personalPageId;
    }

    public WidgetChangeStatus getWidgetChangeStatus() {
        return widgetChangeStatus;
    }

    public void setWidgetChangeStatus(WidgetChangeStatus widgetChangeStatus) {
        this.widgetChangeStatus = widgetChangeStatus;
    }

    public boolean isVipTab() {
        return isVipTab;
    }

    /** 1 means yes. */
    public void setIsVipTab(int value) {
        // Maps the server's int to a flag: only 1 gives true, and 0, 2 or -1 all give false.
        isVipTab = value == 1;
    }

    public boolean isLookTab() {
        return isLookTab;
    }

    /** 1 means yes. */
    public void setIsLookTab(int value) {
        // Same rule as setIsVipTab: only 1 gives true.
        isLookTab = value == 1;
    }

    public boolean isFocusTab() {
        return isFocusTab;
    }

    public void setIsFocusTab(boolean value) {
        isFocusTab = value;
    }

    public boolean isSupportSort() {
        return isSupportSort;
    }

    public void setIsSupportSort(boolean value) {
        isSupportSort = value;
    }

    public boolean isAdTab() {
        return isAdTab;
    }

    public void setIsAdTab(boolean value) {
        isAdTab = value;
    }

    public boolean isItemViewFocusable() {
        return itemViewFocusable;
    }

    public void setItemViewFocusable(boolean value) {
        itemViewFocusable = value;
    }

    public void setIsNewUserTab(boolean value) {
        isNewUserTab = value;
    }

    /** An alternative tab waits in the tab manager instead of showing on the home page. */
    public void setIsAlternative(boolean value) {
        isAlternative = value;
    }

    public void setIsPlaceChanged(boolean value) {
        isPlaceChanged = value;
    }

    public void setIsNew(boolean value) {
        isNew = value;
    }

    /** Whether the tab shows on the home page. */
    public boolean isShown() {
        // A fresh tab has isAlternative false, so it counts as shown until setIsAlternative(true)
        // is called.
        return !isAlternative;
    }

    /** A tab that shows one channel. */
    public boolean isChannelTab() {
        // Strictly greater than 0, so a channel id of 0 or a negative id is not a channel tab;
        // e.g. 7 is.
        return channelId > 0;
    }

    /** The small-window (short video) tab. */
    public boolean isSuikeTab() {
        // True only when the function type is 100; a BI tab with type 2 is not.
        return tabFunType == HomeTabConstants.TAB_FUN_TYPE_SMALL_WINDOW;
    }

    public boolean isSportsTab() {
        // Passes the business type on; a null type gives false rather than throwing.
        return HomeTabConstants.isSportsTab(tabBusinessType);
    }

    public boolean isMyTab() {
        // Only 1 counts; 0, 2 or any other value gives false.
        return myTab == 1;
    }

    /** The kind of source the tab's page is loaded as: its business type. */
    public String getKind() {
        // Returns the same field as getTabBusinessType, so both always agree.
        return tabBusinessType;
    }

    /** The page a tab that merges personal content loads: the personal page. */
    public String getFusionPageId() {
        // Returns the same field as getPersonalPageId, null until set.
        return personalPageId;
    }

    @Override
    public String toString() {
        // Names only the id, title, resource group and channel, e.g. TabModel{id=3, title=Sports,
        // resourceGroupId=null, channelId=0}.
        return "TabModel{id=" + id + ", title=" + title + ", resourceGroupId=" + resourceGroupId + ", channelId=" + channelId + '}';
    }
}
