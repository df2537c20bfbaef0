package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.item.HScrollItem;

/**
 * Card type 106 that wraps all its items in one HScrollItem, so it reports at most one item.
 */
public class SubItemsCard extends Card {
    private HScrollItem itemGroup;

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        // With no items, setItem is not called and any earlier group stays; the group is reused
        // across setModel calls.
        if(getItems().size() > 0) {
            if(itemGroup == null)
                itemGroup = createItemGroup();
            // The group reads the items and the model from its parent card (this).
            itemGroup.assignParent(this);
            setItem(itemGroup);
        }
    }

    public HScrollItem createItemGroup() {
        return new HScrollItem();
    }
    @Override
    public int getType() {
        return 106;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return null;
    }

    @Override
    public int getItemCount() {
        // 1 only while the group holds items, otherwise 0.
        return itemGroup != null && itemGroup.getItemCount() > 0? 1 : 0;
    }
}
