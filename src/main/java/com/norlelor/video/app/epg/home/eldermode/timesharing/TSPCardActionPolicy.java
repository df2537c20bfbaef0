package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.view.ViewGroup;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.uikit.item.TimelyShortVideoItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

import java.util.List;

/**
 * 小窗卡片交互
 */
public class TSPCardActionPolicy extends CardActionPolicy {

    private final String logTag = "Elder/TSPCardActionPolicy".concat("@").concat(Integer.toHexString(hashCode()));

    public TSPCardActionPolicy(TimeSharingPlayCard card) { super(card); }


    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
        TimeSharingPlayWindowItem item = getTimeSharingItem();

        if (item != null) {
            item.onScrollStart();
        }
    }

    /**
     * Playback restarts only once scrolling stops. onScrollStart lets the window item react before
     * the card moves.
     */
    @Override
    public void onScrollStop(ViewGroup parent) {
        super.onScrollStop(parent);

        TimeSharingPlayWindowItem item = getTimeSharingItem();

        if (item != null) {
            item.restartPlay();
        }
    }

    private TimeSharingPlayWindowItem getTimeSharingItem() {
        if (card instanceof TimeSharingPlayCard) {
            return ((TimeSharingPlayCard) card).getPlayWindowItem();
        }

        return null;
    }

    /**
     * Always returns true, so the click counts as handled even when the item is missing or not in
     * this card's list (parentPos < 0). Only the two item types get click handling.
     */
    @Override
    public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {

        Item item = card.getParent().getItem(viewHolder.getLayoutPosition());
        List<Item> allItems = card.getItems();

        if (item == null || allItems == null) {
            LogUtils.e(logTag, "onItemClick：item or items is null");
            return true;
        }

        int parentPos = allItems.indexOf(item);

        if(parentPos < 0){
            LogUtils.e(logTag, "onItemClick：parentPos < 0");
            return true;
        }

        if (item instanceof TimeSharingPlayWindowItem) {
            ((TimeSharingPlayWindowItem) item).onPlayWindowItemClick2();
        }
        if(item instanceof TimelyShortVideoItem){
            TimelyShortVideoItem videoItem = (TimelyShortVideoItem)item;
            videoItem.handleClick();
        }
        return true;
    }

    /**
     * The item's own focus style is set before the base policy runs.
     */
    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {

        Item item = card.getParent().getItem(holder.getLayoutPosition());
        if (item instanceof TimeSharingPlayWindowItem) {
            ((TimeSharingPlayWindowItem) item).setFocusStyle(hasFocus);
        }
        if(item instanceof TimelyShortVideoItem){
            ((TimelyShortVideoItem) item).onFocusChanged(hasFocus);
        }

        super.onItemFocusChanged(parent, holder, hasFocus);
    }
}
