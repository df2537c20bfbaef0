package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

/**
 * Plain card whose only addition is a private CardActionPolicy subclass that adds no behaviour.
 */
public class DefaultActionCard extends Card {

    @Override
    public UserActionPolicy createActionPolicy() {
        return new DefaultActionPolicy(this);
    }

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
    }

    private static class DefaultActionPolicy extends CardActionPolicy {
    
        public DefaultActionPolicy(Card card) {
            super(card);
        }
    }
}
