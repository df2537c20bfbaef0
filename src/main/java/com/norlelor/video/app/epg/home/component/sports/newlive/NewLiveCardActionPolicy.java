package com.norlelor.video.app.epg.home.component.sports.newlive;

import android.view.ViewGroup;

import com.norlelor.uikit.card.Card;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

public class NewLiveCardActionPolicy extends CardActionPolicy {

    private String policyName = "NewLiveCardActionPolicy";

    public NewLiveCardActionPolicy(Card card) {
        super(card);
    }

    /**
     * Both overrides forward unchanged to CardActionPolicy, so focus and click behavior is the
     * parent's.
     */
    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChanged(parent, viewHolder, hasFocus);
    }

    @Override
    public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        return super.onItemClick(parent, viewHolder);
    }
}
