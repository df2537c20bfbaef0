package com.norlelor.uikit.model;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Row implements Serializable {
    private static final long serialVersionUID = 3508825024336190168L;
    /**
     * CopyOnWriteArrayList lets callers iterate getItems() without the lock while setItems or
     * addItem run.
     */
    private List<ItemInfoModel> items = new CopyOnWriteArrayList<ItemInfoModel>();

    public List<ItemInfoModel> getItems() {
        return items;
    }

    public void setItems(List<ItemInfoModel> items) {
    	// Readers that do not lock can see the empty list between clear and addAll. Passing
    	// getItems() itself leaves the row empty, and a null argument throws after clear.
    	synchronized(this.items) {
    		this.items.clear();
            this.items.addAll(items);
    	}
    }

    public int getItemsSize() {
        return this.items.size();
    }
    
    public void addItem(ItemInfoModel itemInfo) {
    	synchronized(this.items) {
    		this.items.add(itemInfo);
    	}
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Row{").append("itemNodes=").append(items.toString()).append("}");
        return builder.toString();
    }
}
