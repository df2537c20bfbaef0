package com.norlelor.video.app.epg.uikit.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.uikit.item.SportUserInfoItem;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.Collections;
import java.util.List;

/**
 * Card that always exposes exactly one SportUserInfoItem, whatever items the model holds.
 */
public class SingleItemCard extends Card {
    private SportUserInfoItem item = new SportUserInfoItem();

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        if (item == null) {
            item = new SportUserInfoItem();
        }
        // The same item instance is reused on every setModel, so parent and fixed pixel size are
        // reapplied before it is set.
        item.assignParent(this);
        item.setHeight(ResourceUtil.getPx(224));
        item.setWidth(ResourceUtil.getPx(1751));
        setAllLine(1);
        setItem(this.item);
    }


    @Override
    public UserActionPolicy createActionPolicy() {
        // This card has no action policy.
        return null;
    }

    @Override
    public List<Item> getItems() {
        return Collections.singletonList(item);
    }


}
