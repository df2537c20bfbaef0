package com.norlelor.video.app.epg.home.suikevideo;

import android.view.ViewGroup;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

import java.util.List;

/**
 * Routes clicks and focus changes on this card's items to SuikeVideoWindowItem.
 */
class SuikeActionPolicy extends CardActionPolicy {
    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/actionPolicy");

    SuikeActionPolicy(Card card) {
        super(card);
    }

    @Override
    public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        // The item is looked up in the parent by layout position. It only counts if it also
        // belongs to this card's own item list.
        Item item = card.getParent().getItem(viewHolder.getLayoutPosition());
        List<Item> items = card.getItems();
        if (item != null && items != null) {
            int parentPos = items.indexOf(item);
            if (parentPos < 0) {
                LogUtils.e(logTag, "onWindowClick：parentPos < 0");
            } else {
                if (item instanceof SuikeVideoWindowItem) {
                    ((SuikeVideoWindowItem) item).onWindowClick();
                }
            }
        } else {
            LogUtils.e(logTag, "onWindowClick：item or items is null");
        }
        // Always consumes the click, even when nothing handled it.
        return true;
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder v, boolean hasFocus) {
        Item item = card.getParent().getItem(v.getLayoutPosition());
        if (item instanceof SuikeVideoWindowItem) {
            ((SuikeVideoWindowItem) item).onWindowFocusChanged(hasFocus);
        }
        // The window item is notified first, then the default focus handling runs.
        super.onItemFocusChanged(parent, v, hasFocus);
    }
}
