package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.CardInfoModel;

public class ItemHeightContract {

    /**
     * Item presenter that reports its height alongside a card model.
     */
    public interface ItemHeightPresenter extends ItemContract.Presenter {

        CardInfoModel getCardInfo();

        int getHeight();
    }
}
