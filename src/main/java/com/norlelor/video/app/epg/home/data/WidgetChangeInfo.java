package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

public class WidgetChangeInfo extends ItemDataSource {
    private String contentId;
    /**
     * Defaults to NoChange rather than null, so an info never given a status reads as unchanged.
     */
    private WidgetChangeStatus changeStatus = WidgetChangeStatus.NoChange;
    private boolean needRefresh;

    public void setContentId(String id) {
        contentId = id;
    }

    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    public void setChangeStatus(WidgetChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }
}
