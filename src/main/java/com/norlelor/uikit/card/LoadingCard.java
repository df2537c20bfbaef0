package com.norlelor.uikit.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.item.LoadingItem;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.layout.ListLayout;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 *     Loading Card，不接受外界任何的User Action，只是在页面上显示一个加载条
 * </p>
 */
public class LoadingCard extends Card {

    private LoadingItem mItem = new LoadingItem();

    @Override
    public List<Item> getItems() {
        // Always exactly one loading item, whatever the model's body holds, so getItemCount is
        // always 1.
        return Collections.singletonList((Item)mItem);
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        super.setModel(cardInfoModel);
        mItem.assignParent(this);
        // cardInfoModel must be non-null here; its body height sizes the item.
        mItem.setHeight(cardInfoModel.getBodyH());
        mItem.setWidth(-1);

        ListLayout listLayout = new ListLayout();
        listLayout.setItemCount(1);
        // Replaces the layout built from the model with a one-item list; the body style is still
        // merged.
        getBody().setBlockLayout(listLayout);
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        //返回空，不处理用户的操作
        return null;
    }

    public void setLoadingResource(int resource) {
        mItem.setLoadingResource(resource);
    }
}
