/*
 * An immutable value for one menu entry, fixed at construction with no setters; the shorter
 * constructor fills the focus icon from the normal one.
 */
package com.norlelor.video.lib.share.menu;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;

/**
 * One entry of the menu layer: its title, what it opens, its icons and whether it is a VIP entry.
 */
public class MenuFloatLayerItemModel {
    private final String title;
    private final ItemDataType itemType;
    /**
     * Held as plain ints; the class stores them without loading or checking them.
     */
    private final int iconResId;
    private final int focusIconResId;
    private final boolean isVip;

    public MenuFloatLayerItemModel(String title, ItemDataType itemType, int iconResId, int focusIconResId, boolean isVip) {
        this.title = title;
        this.itemType = itemType;
        this.iconResId = iconResId;
        this.focusIconResId = focusIconResId;
        this.isVip = isVip;
    }

    /** An entry whose icon stays the same when focused. */
    public MenuFloatLayerItemModel(String title, ItemDataType itemType, int iconResId, boolean isVip) {
        // Example: passing icon id 5 gives iconResId 5 and focusIconResId 5.
        this(title, itemType, iconResId, iconResId, isVip);
    }

    public String getTitle() {
        return title;
    }

    public ItemDataType getItemType() {
        return itemType;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Equals getIconResId when the four-argument constructor was used.
     */
    public int getFocusIconResId() {
        return focusIconResId;
    }

    public boolean isVip() {
        return isVip;
    }
}
