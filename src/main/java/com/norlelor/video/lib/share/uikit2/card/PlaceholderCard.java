package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;

/**
 * Card with fixed type 1011 and no action policy, so it handles no user actions.
 */
public class PlaceholderCard extends Card {

    @Override
    public int getType() {
        return 1011;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return null;
    }
}
