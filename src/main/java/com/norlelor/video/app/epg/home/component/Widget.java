package com.norlelor.video.app.epg.home.component;

import com.norlelor.video.app.epg.home.component.item.KnowledgeCourseItem;
import com.norlelor.video.app.epg.home.component.item.TitleOutItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Widget {
    protected static final List<Widget> widgets = new CopyOnWriteArrayList<>();
    private ItemDataSource data;
    public WidgetContainer container;
    private WidgetData dataHolder = new WidgetData();
    private boolean visible = true;
    private WidgetChangeStatus changeStatus = WidgetChangeStatus.InitChange;
    protected int cardIndex = -1;

    public WidgetData getDataHolder() {
        return this.dataHolder;
    }

    /**
     * dataHolder gets the same reference, so getData and getDataHolder().data stay in step.
     * Assigning dataHolder.data directly does not update this widget.
     */
    public void setData(ItemDataSource data) {
        this.data = data;
        this.dataHolder.data = this.data;
    }

    public ItemDataSource getData() {
        return this.data;
    }

    public WidgetContainer getContainer() {
        return this.container;
    }

    /**
     * Unknown types are logged and return null, so callers must check the result. Type 275 is the
     * only TitleOutItem with cornerEnabled set, and 276 builds a KnowledgeCourseItem.
     */
    public static Widget createWidget(int type) {
        switch (type) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 14:
            case 16:
            case 17:
            case 18:
            case 31:
            case 267:
                return new TitleOutItem(type);
            case 275:
                TitleOutItem item = new TitleOutItem(type);
                item.cornerEnabled = true;
                return item;
            case 276:
                return new KnowledgeCourseItem(type);
            default:
                LogUtils.e("Widget", new Object[]{"widgettype error is type:", Integer.valueOf(type)});
                return null;
        }
    }
}
