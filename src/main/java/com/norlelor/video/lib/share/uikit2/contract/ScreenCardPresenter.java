package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.CardContract;

/**
 * Extends the card-level presenter rather than ItemContract.Presenter like the other contracts
 * here.
 */
public interface ScreenCardPresenter extends CardContract.Presenter {

}
