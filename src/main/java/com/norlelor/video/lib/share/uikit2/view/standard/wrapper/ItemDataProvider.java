package com.norlelor.video.lib.share.uikit2.view.standard.wrapper;

import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;

/**
 * Gives the presenter that the wrapper view passes to its inner item view.
 */
public interface ItemDataProvider {
    StandardItemContract.StandardItemPresenter getItemData();
}
