package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.contract.CardInfoContract;

/**
 * Exposes a CardInfoModel to the view. getCardInfo returns null until setCardInfoModel is called.
 */
public class CardInfoItem extends Item implements CardInfoContract.CardInfoPresenter{
    private CardInfoModel cardInfoModel;

    @Override
    public CardInfoModel getCardInfo() {
        return cardInfoModel;
    }

    public void setCardInfoModel(CardInfoModel cardInfoModel){
        this.cardInfoModel = cardInfoModel;
    }

    @Override
    public int getType() {
        return 2015;
    }
}
