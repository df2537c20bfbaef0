package com.norlelor.video.app.epg.uikit.view.barrage;

/**
 * Holds the ItemStyle2 applied to one barrage item.
 */
public class StyledItem {
    private ItemStyle2 style;

    /**
     * @return the style
     */
    public ItemStyle2 getStyle() {
        return style;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(ItemStyle2 style) {
        this.style = style;
    }
}
