/*
 * Holds one card's fields and its items in a list that is never null. The list starts empty and
 * the setter swaps null for a new empty list, so getSize always works.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import java.util.ArrayList;
import java.util.List;

/** A card of items: its id, title, widget type, number of lines and its items. */
public class CardModel {
    private int id;
    private String title;
    private int widgetType;
    private int cardLine;
    /**
     * Starts as an empty list, not null.
     */
    private List<ItemModel> itemModelList = new ArrayList<ItemModel>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public void setCardLine(int cardLine) {
        this.cardLine = cardLine;
    }

    public List<ItemModel> getItemModelList() {
        // Returns the held list itself, so adding to it changes the card and what getSize reports.
        return itemModelList;
    }

    public void setItemModelList(List<ItemModel> itemModelList) {
        // A null argument becomes a fresh empty list; any other list is kept as given, not copied.
        this.itemModelList = itemModelList == null ? new ArrayList<ItemModel>() : itemModelList;
    }

    /** How many items the card holds. */
    public int getSize() {
        return itemModelList.size();
    }
}
