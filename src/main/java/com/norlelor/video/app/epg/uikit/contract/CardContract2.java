package com.norlelor.video.app.epg.uikit.contract;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.uikit.adapter.BaseHScrollAdapter;

public class CardContract2 {
    /**
     * Gives a card view its action policy, adapter and model.
     */
    public interface CardPresenter {
        ActionPolicy getActionPolicy();

        void setFocusListener(FocusListener focusListener);

        BaseHScrollAdapter getDataBinder();

        CardInfoModel getCardModel();
    }

    /**
     * Receives a position in the card and whether it gained or lost focus.
     */
    public interface FocusListener {
        void setFocusPosition(int position, boolean focused);
    }
}
