package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;

/**
 * One row of the small-window source list: a title, the backing item and EPG data, and selection
 * and focus flags.
 */
public class SourceData {
    /**
     * New entries start in state 2.
     */
    private int state = 2;

    private String title;

    private Item item;
    private EPGData epgData;
    private String tag;
    private boolean selected;
    private boolean hasFocus = false;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public void setEpgData(EPGData epgData) {
        this.epgData = epgData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    /**
     * Null when no item is attached, so callers must check before using the model.
     */
    public ItemInfoModel getModel2() {
        return getItem() != null ? getItem().getModel() : null;
    }
}
