/*
 * Declares what a card's presenter gives the page: its model and an optional action policy for
 * user actions on its items.
 */
package com.norlelor.uikit.contract;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.model.CardInfoModel;

/**
 * The card side of a card: its data and what it does with the user's actions.
 */
public class CardContract {

    public interface Presenter {

        CardInfoModel getModel();

        /** The card's action policy, or null when the card does not react to the user. */
        UserActionPolicy getActionPolicy();
    }
}
