package com.norlelor.video.lib.share.data.search;

import com.norlelor.tvapi.tv3.result.model.EPGData;

@SuppressWarnings("deprecation")
public class SearchCardModelImpl extends SearchCardModel {
    private final String implName = "SearchCardModelImpl";

    /**
     * Only reachable through getModel, which guarantees non-null data.
     */
    protected SearchCardModelImpl(EPGData data) {
        super(data);
    }

}
