package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.lib.share.uikit2.item.VipInfoItem;

import java.util.Collections;
import java.util.List;

/**
 * Card holding one fixed VipInfoItem, laid out by a single-item ListLayout.
 */
public class VipInfoCard extends Card {


    private VipInfoItem contentItem = new VipInfoItem();

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        if (contentItem == null) {
            contentItem = new VipInfoItem();
        }
        // The same item is reattached and resized on every setModel.
        contentItem.assignParent(this);
        contentItem.setHeight(model.getBodyH());
        contentItem.setWidth(model.getBody().getStyle().getW());
        ListLayout itemLayout = new ListLayout();
        itemLayout.setItemCount(1);
        getBody().setBlockLayout(itemLayout);
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        // No action policy is supplied.
        return null;
    }

    @Override
    public int getAllLine() {
        return 1;
    }

    @Override
    public List<Item> getItems() {
        // Immutable one-item list; adding to it throws.
        return Collections.singletonList((Item) contentItem);
    }
}
