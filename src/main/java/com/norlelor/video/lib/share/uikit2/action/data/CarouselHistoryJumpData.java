/*
 * Plain holder of a carousel channel's id, name and number, all as strings.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

/**
 * The carousel channel a play-history record jumps back to: its id, number and name.
 */
public class CarouselHistoryJumpData {

    /**
     * Each field starts as "", so the getters return null only after a setter stores null.
     */
    private String id = "";
    private String name = "";
    private String tableNo = "";

    public String getId() {
        return id;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

}
