/*
 * Holds one title string, read and written through a plain getter and setter, which every subclass
 * inherits as its shared field.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data;

/**
 * Base of the data a home widget binds (a tab's info, an item's data, a change record): what
 * they all have is a title.
 */
public class ItemDataSource {
    /**
     * Protected, so subclasses can set it directly; it is null until set.
     */
    protected String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
