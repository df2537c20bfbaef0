package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;

public class CardPresenterContract {

    /**
     * Marker interface with no members beyond ItemContract.Presenter; it only distinguishes the
     * type.
     */
    public interface SimpleCardPresenter extends ItemContract.Presenter {

    }
}
