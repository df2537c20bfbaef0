package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.share.home.data.ItemData;

public class FocusImageAdItemData extends ItemData {
    private int adIndex;

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    @Override
    public String toString() {
        // Prints only adIndex, none of the state inherited from ItemData.
        return "FocusImageAdItemData{adIndex=" + this.adIndex + "}";
    }
}
