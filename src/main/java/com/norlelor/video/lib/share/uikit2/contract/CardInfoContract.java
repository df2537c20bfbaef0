package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.CardInfoModel;

public class CardInfoContract {

    /**
     * Item presenter that can also return its card model.
     */
    public interface CardInfoPresenter extends ItemContract.Presenter {

        CardInfoModel getCardInfo();
    }
}
