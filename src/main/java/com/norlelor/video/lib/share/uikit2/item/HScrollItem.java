/*
 * The row's view asks this item for the parent card's model and for an adapter. The adapter is
 * built once, on the first request, from the service manager's item binders and the parent card's
 * items, and is then reused. Without a parent card both the model and the item count fall back to
 * null and 0.
 */
package com.norlelor.video.lib.share.uikit2.item;

import com.norlelor.uikit.adapter.GroupBaseAdapter;
import com.norlelor.uikit.adapter.PageAdapter;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.uikit.resolver.ItemBinderResolver;
import com.norlelor.video.lib.share.uikit2.contract.CardAdapterContract;

/**
 * A row that scrolls sideways through its card's items (type 2016): the scroll view takes the
 * card, its action policy and an adapter over the card's items from it.
 */
public class HScrollItem extends Item implements CardAdapterContract.CardAdapterHolder {
    private PageAdapter adapter;

    @Override
    public CardInfoModel getCardInfo() {
        Card parent = getParent();
        return parent == null ? null : parent.getModel();
    }

    @Override
    public GroupBaseAdapter getAdapter() {
        // The adapter is built only on the first call, and later calls return the same adapter
        // even if the parent card has changed since.
        if (adapter == null) {
            ServiceManager services = getServiceManager();
            // Without a service manager the adapter is created with null binders.
            ItemBinderResolver binders = services == null ? null : services.getService(ItemBinderResolver.class);
            adapter = new PageAdapter(getContext(), binders);
            Card parent = getParent();
            if (parent != null) {
                // Without a parent the adapter is created with no data set.
                adapter.setData(parent.getItems());
            }
        }
        return adapter;
    }

    /** The number of items the row scrolls through (its card's items). */
    public int getItemCount() {
        Card parent = getParent();
        // No parent, or a parent with a null item list, counts as 0 items.
        return parent == null || parent.getItems() == null ? 0 : parent.getItems().size();
    }

    /** The view is told to show once it has the adapter. */
    @Override
    public void bindShowCallback(CardAdapterContract.ShowCallback callback) {
        if (callback != null) {
            // show is called at once, during binding, because getAdapter builds the adapter on
            // demand.
            callback.show();
        }
    }
}
