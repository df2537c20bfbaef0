package com.norlelor.video.app.epg.home.childmode;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

/**
 * Status 0 means read from disk cache, 1 fetched from network, and 2 nothing found. tabModel is
 * null only with status 2.
 */
public class TabModelEvent {

    private TabModel tabModel;
    private int status;

    public TabModelEvent(TabModel tabModel, int status) {
        this.tabModel = tabModel;
        this.status = status;
    }

    public TabModel getTabModel() {
        return tabModel;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "TabModelEvent{" +
                "tabModel=" + tabModel +
                ", status=" + status +
                '}';
    }
}
