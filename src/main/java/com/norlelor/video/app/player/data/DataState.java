package com.norlelor.video.app.player.data;

import java.util.List;

public class DataState {

    /**
     * Defaults are disabled, an empty user id and null items. getItems returns null until setItems
     * is called, and it returns the stored list itself, not a copy.
     */
    private boolean enabled = false;
    private String userId = "";
    private List<PlayInfo> items = null;

    public DataState() {

    }

    /**
     * @return the enabled
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the items
     */
    public List<PlayInfo> getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<PlayInfo> items) {
        this.items = items;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
