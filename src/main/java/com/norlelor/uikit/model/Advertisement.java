/*
 * Serializable data carrier for one advertisement slot. The kind and position fields keep the raw
 * strings from the data, so readers have to parse them and handle missing or non-numeric values.
 */
package com.norlelor.uikit.model;

import java.io.Serializable;

/**
 * An advertisement slot of a card (the card's "advertisement" list). adType tells what fills
 * it: "1" an ad (advertisementID, shown at advertisementLocation), "2" a marketing item (adCode
 * at advertisementLocation), "3" an activity for inactive users (activitytype at
 * activityPosition). type and style are those of the item put into the card.
 */
public class Advertisement implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String adType;
    public String advertisementID;
    /** Index in the card's items, as a decimal string. */
    public String advertisementLocation;
    public String adCode;
    public String activitytype;
    /** 1-based index in the card's items, as a decimal string. */
    public String activityPosition;
    /** Item type of the filled slot. */
    public int type;
    public ItemStyle style;

    @Override
    public String toString() {
        return "Advertisement{adType=" + adType + ", advertisementID=" + advertisementID
                + ", advertisementLocation=" + advertisementLocation + ", adCode=" + adCode
                + ", activitytype=" + activitytype + ", activityPosition=" + activityPosition
                + ", type=" + type + "}";
    }
}
