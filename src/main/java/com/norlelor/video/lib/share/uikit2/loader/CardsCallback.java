package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.uikit.model.CardInfoModel;

import java.util.List;

/**
 * Result callback for loading cards. onSuccess receives both the card list and an error string.
 */
public interface CardsCallback {

    /**
     * The callback on load cards success.
     *
     * @param cards  The cards.
     * @param errStr The error string.
     */
    void onSuccess(List<CardInfoModel> cards, String errStr);

    /**
     * The callback on load cards fail.
     */
    void onFail();
}
