package com.norlelor.video.app.epg.ui.search.data;

import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * The star stays null until setStar is called, and sendStarShow skips the card while it is null.
 */
public class StarSearchItem extends SearchCardData {
    private Star star;


    public StarSearchItem(EPGData epgData, int position, int realPosition, boolean isAll) {
        super(epgData, position, realPosition, isAll);
    }

    public Star getStar() {
        return star;
    }

    public void setStar(Star star) {
        this.star = star;
    }
}
