package com.norlelor.video.app.epg.home.component.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.app.epg.home.component.item.ContentItem;

import java.util.Collections;
import java.util.List;

/**
 * A card with one ContentItem whose height comes from the model's body height.
 */
public class HomeCardF extends Card {
    private ContentItem item = new ContentItem();

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        item.assignParent(this);
        item.setHeight(model.getBodyH());
        item.setWidth(-1);
        ListLayout itemLayout = new ListLayout();
        // Exactly one slot, matching the single item that getItems returns.
        itemLayout.setItemCount(1);
        getBody().setBlockLayout(itemLayout);
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        // No action policy is supplied for this card.
        return null;
    }

    @Override
    public List<Item> getItems() {
        return Collections.singletonList((Item) item);
    }

    @Override
    public float getItemScale(Item item) {
        // A ContentItem is never scaled.
        return item instanceof ContentItem?1.0F:super.getItemScale(item);
    }
}
