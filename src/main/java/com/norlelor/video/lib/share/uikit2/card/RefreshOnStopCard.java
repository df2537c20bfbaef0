package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;

public class RefreshOnStopCard extends MoreEntryCard {

    @Override
    public void onStop() {
        super.onStop();
        // Carousel data is rebuilt on every stop and pushed to the parent only while one is
        // attached.
        refreshModel();
    }

    void refreshModel() {
        // re-generate card data
        CardInfoBuildTool.buildCarouselCard(getModel());
        if  (getParent() != null) {
            getParent().updateCardModel(getModel());
        }
    }
}
