package com.norlelor.video.app.epg.home.event;

import android.support.annotation.NonNull;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.util.List;

/**
 * Home tab event. Fields a factory does not set keep their defaults: tabIndex 0, tabModels and
 * homePage null.
 */
public class TabEvent {

    private List<TabModel> tabModels;
    private WidgetChangeStatus tabStatus;
    private int tabIndex;
    private HomeTabPage homePage;

    private TabEvent() {}

    public TabEvent(List<TabModel> tabModels, @NonNull WidgetChangeStatus status) {
        this.tabModels = tabModels;
        tabStatus = status;
    }

    /**
     * Carries only the Default status, with no tabs or index.
     */
    public static TabEvent defaultTabBuildEvent() {
        TabEvent tabEvent = new TabEvent();
        tabEvent.tabStatus = WidgetChangeStatus.Default;
        return tabEvent;
    }

    /**
     * The only factory that attaches a home page, used with the cache init status.
     */
    public static TabEvent homeCacheEvent(List<TabModel> tabModels, HomeTabPage homePage) {
        TabEvent tabEvent = new TabEvent();
        tabEvent.tabStatus = WidgetChangeStatus.CacheInitChange;
        tabEvent.tabModels = tabModels;
        tabEvent.homePage = homePage;
        return tabEvent;
    }

    public TabEvent(int index, @NonNull WidgetChangeStatus status) {
        tabIndex = index;
        tabStatus = status;
    }

    /**
     * Focus change uses the exclusive status, not one passed in by the caller.
     */
    public static TabEvent tabFocusEvent(int index) {
        TabEvent tabEvent = new TabEvent();
        tabEvent.tabIndex = index;
        tabEvent.tabStatus = WidgetChangeStatus.TAB_FOCUS_CHANGE_EXCLUSIVE;
        return tabEvent;
    }

    public List<TabModel> getTabModels() {
        return tabModels;
    }

    public WidgetChangeStatus getTabStatus() {
        return tabStatus;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public HomeTabPage getHomePage() {
        return homePage;
    }

    @Override
    public String toString() {
        // Prints the status only, not the tabs or index.
        return "status: " + tabStatus;
    }
}
