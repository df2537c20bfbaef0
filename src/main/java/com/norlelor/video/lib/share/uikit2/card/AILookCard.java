package com.norlelor.video.lib.share.uikit2.card;

import android.util.Log;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.item.AILookBottomItem;

/**
 * Card of type 1006 that supplies no action policy; setModel only defers to the base class and
 * logs.
 */
public class AILookCard extends Card {
    private String tag = "AILookCard";
    private AILookBottomItem itemBuilder = new AILookBottomItem();
    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        super.setModel(cardInfoModel);
        Log.i(tag, "parserItems");
    }

    @Override
    public int getType() {
        return 1006;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return null;
    }
}
