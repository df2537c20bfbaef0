package com.norlelor.video.app.epg.home.eldermode.bottom;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

public class ElderModeCard extends Card {

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        super.setModel(cardInfoModel);
        // Adds only a log line; the model is handled by the base class.
        LogUtils.i("ElderModeCard", "parserItems");
    }

    @Override
    public int getType() {
        return 4000;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        // Each call builds a new policy bound to this card.
        return new CardActionPolicy(this);
    }
}
