package com.norlelor.video.app.epg.uikit.card;

import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.uikit.item.GiantScreenAdItem;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

/**
 * Card for a giant-screen ad whose action policy pauses the ad item while the list scrolls and
 * resumes it once scrolling stops.
 */
public class GiantScreenAdCard extends MoreEntryCard {
    private class GiantScreenAdActionPolicy extends CardActionPolicy {
        public GiantScreenAdActionPolicy(Card card) {
            super(card);
        }

        @Override
        public void onScrollStart(ViewGroup parent) {
            super.onScrollStart(parent);
            LogUtils.d("/home/GiantScreenAdCard", "onScrollStart.");
            // With no matching first item, the scroll event is only logged.
            GiantScreenAdItem commonMap = GiantScreenAdCard.this.getCommonMap();
            if (commonMap != null) {
                commonMap.sendStopMsg(true);
            }
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            super.onScrollStop(parent);
            LogUtils.d("/home/GiantScreenAdCard", "onScrollStop.");
            GiantScreenAdItem commonMap = GiantScreenAdCard.this.getCommonMap();
            if (commonMap != null) {
                commonMap.sendStartMsg();
            }
        }

        @Override
        public boolean onItemClick(final ViewGroup parent, final BlocksView.ViewHolder solidItemHolder) {
            // The base click handling still runs, but the click is always reported as handled.
            super.onItemClick(parent, solidItemHolder);
            return true;
        }
    }

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new GiantScreenAdActionPolicy(this);
    }

    // Returns the first item of this card when it is a GiantScreenAdItem.
    private GiantScreenAdItem getCommonMap() {
        // With no items, or a first item of another type or null, null is returned, so callers
        // must check before sending messages.
        if (!ListUtils.isEmpty(getItems())) {
            Item item = getItem(0);
            if (!(item == null || !(item instanceof GiantScreenAdItem))) {
                return (GiantScreenAdItem) item;
            }
        }
        return null;
    }
}
