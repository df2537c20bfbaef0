/*
 * Holds one custom settings entry as plain fields, each with a getter and a setter. Nothing is
 * checked or derived here, so whoever reads the list decides what empty or null fields mean.
 */
package com.norlelor.video.lib.share.setting;

/**
 * One entry of the settings list that a build may add (custom settings): what it opens (an
 * action, or a package and class, with its parameters), whether it is a group header, whether it
 * takes the focus, and its background ("top", "bottom", ... by its place in the list).
 */
public class SettingItem {
    /**
     * Stays 0 when never set.
     */
    private int id;
    /**
     * The text fields stay null until set.
     */
    private String itemAction;
    private String itemPackageName;
    private String itemClassName;
    private String itemParams;
    /**
     * False unless set, so an entry is an ordinary item by default.
     */
    private boolean group;
    /**
     * True unless set, so an entry takes the focus unless told otherwise.
     */
    private boolean itemFocusable = true;
    private String itemBackground;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemAction() {
        return itemAction;
    }

    public void setItemAction(String itemAction) {
        this.itemAction = itemAction;
    }

    public String getItemPackageName() {
        return itemPackageName;
    }

    public void setItemPackageName(String itemPackageName) {
        this.itemPackageName = itemPackageName;
    }

    public String getItemClassName() {
        return itemClassName;
    }

    public void setItemClassName(String itemClassName) {
        this.itemClassName = itemClassName;
    }

    public String getItemParams() {
        return itemParams;
    }

    public void setItemParams(String itemParams) {
        this.itemParams = itemParams;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isItemFocusable() {
        return itemFocusable;
    }

    public void setItemFocusable(boolean itemFocusable) {
        this.itemFocusable = itemFocusable;
    }

    public String getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(String itemBackground) {
        this.itemBackground = itemBackground;
    }
}
