package com.norlelor.video.lib.share.uikit2.data.data.Model;

import com.norlelor.uikit.model.CardInfoModel;

/**
 * Holds a tab title and a card model. Both fields stay null until their setters run.
 */
public class TabData {
    private CardInfoModel mTransferredModel;

    private String mTitle;

    public CardInfoModel getTransferredModel() {
        return mTransferredModel;
    }

    public void setTransferredModel(CardInfoModel transferredModel) {
        this.mTransferredModel = transferredModel;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
