/*
 * An ItemInfoModel that adds one string, originStyle, through a plain getter and setter; it is
 * null until set and nothing else in this class touches it.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.norlelor.uikit.model.ItemInfoModel;

/**
 * The "change" item of a movie magic card, put in the place of an item of the card: it keeps the
 * style name of the item it replaced, to give it back when the page changes.
 */
public class MagicChangeItemInfoModel extends ItemInfoModel {
    private String originStyle;

    public String getOriginStyle() {
        return originStyle;
    }

    public void setOriginStyle(String originStyle) {
        this.originStyle = originStyle;
    }
}
