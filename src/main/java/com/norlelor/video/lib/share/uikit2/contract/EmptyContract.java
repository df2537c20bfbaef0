package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;

public class EmptyContract {

    /**
     * Marker presenter with no members beyond ItemContract.Presenter.
     */
    public interface EmptyPresenter extends ItemContract.Presenter {

    }
}
