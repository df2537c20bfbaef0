package com.norlelor.video.lib.share.uikit2.card;

import android.text.TextUtils;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

/**
 * Base for cards with a "more" entry (model type 247), using CardActionPolicy for user actions.
 */
public class MoreEntryCard extends Card {

    @Override
    public UserActionPolicy createActionPolicy() {
        return new CardActionPolicy(this);
    }

    @Override
    public void setModel(CardInfoModel model) {
        super.setModel(model);
        // Only models with an empty source are reordered; other models keep the order the base
        // class built.
        if (mCardInfoModel != null && TextUtils.isEmpty(mCardInfoModel.getSource())) {
            // Counts model items, not body items. Example: model has 5 items and body 8; the more
            // item is removed (7 left), inserted at index 4, and the body is cut to 5, so it ends
            // last.
            int oriCount = ListUtils.getCount(mCardInfoModel.getBody().getItems()) + 0;
            Item moreItem = findMoreItem();
            if (moreItem != null) {
                applyMoreJumpData(moreItem);
                getBody().getItems().remove(moreItem);
                // add more item to last
                if (oriCount < ListUtils.getCount(getBody().getItems())) {
                    getBody().getItems().add(oriCount - 1, moreItem);
                    // cut list to oriCount
                    getBody().setItems(getBody().getItems().subList(0, oriCount));
                } else {
                    getBody().getItems().add(moreItem);
                }
            }

        }
    }

    private void applyMoreJumpData(Item moreItem) {
        CardInfoModel parentModel = moreItem.getParent().getModel();
        ItemInfoModel moreModel = moreItem.getModel();
        // Only a more item whose action path matches the non-standard source page gets jump data
        // rebuilt from its parent card model.
        if (moreModel.getAction() != null && TextUtils.equals(moreModel.getAction().path, ActionFactory.createMoreNonStandSourcePageAction().path)) {
            moreItem.getModel().setData(null);
            moreItem.getModel().setData(ActionFactory.createMoreNonStandSourceJumpData(parentModel));
        }
    }

    /**
     * Returns the first non-null body item of model type 247, or null when the body is empty or
     * none matches.
     */
    private Item findMoreItem() {
        if (!ListUtils.isEmpty(getBody().getItems())) {
            for (Item i : getBody().getItems()) {
                if (i != null && i.getModel().getType() == 247) {
                    return i;
                }
            }
        }
        return null;
    }
}
