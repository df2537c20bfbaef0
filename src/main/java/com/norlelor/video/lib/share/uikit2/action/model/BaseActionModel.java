/*
 * Holds the clicked item's kind and data for subclasses that override onItemClick. Callers call
 * buildActionModel first, because getData and any override of onItemClick see null data until
 * then.
 */
package com.norlelor.video.lib.share.uikit2.action.model;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;

/**
 * What a click on an item of kind T does: built from the item's data (buildActionModel), then
 * carried out with onItemClick. The base keeps the item's kind and its data.
 */
public abstract class BaseActionModel<T> {
    /**
     * Starts as NONE, so the no-arg constructor never leaves the kind null; setItemType stores
     * whatever it is given.
     */
    private ItemDataType itemType = ItemDataType.NONE;
    private T data;

    protected BaseActionModel() {
    }

    protected BaseActionModel(ItemDataType type) {
        this.itemType = type == null ? ItemDataType.NONE : type;
    }

    /** Takes the item's data; returns this model. */
    public BaseActionModel buildActionModel(T data) {
        // Replaces any earlier data, and returning this lets the caller chain straight into
        // onItemClick.
        this.data = data;
        return this;
    }

    /** Carries out the click (nothing by default). */
    public void onItemClick(Context context) {
        // The default only logs the item kind, so a click on a subclass that doesn't override this
        // has no visible effect.
        LogUtils.d("BaseActionModel", "no click action for ", itemType);
    }

    public ItemDataType getItemType() {
        return itemType;
    }

    public void setItemType(ItemDataType itemType) {
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }
}
