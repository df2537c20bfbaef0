package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;

public class ItemDisplayData extends ItemDataSource {
    private boolean selected;
    private int index;
    public String text = "";
    private String subtitle = "";
    private int position;
    private boolean focusable;
    private int width;
    private int height;
    private int type;
    private int count;

    /**
     * index starts at -1, outside valid list positions, until setIndex is called. The sizes, type
     * and count start at 0, and text and subtitle start as "" rather than null.
     */
    public ItemDisplayData() {
        this.focusable = false;
        this.index = -1;
        this.width = 0;
        this.height = 0;
        this.type = 0;
        this.count = 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
