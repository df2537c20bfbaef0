package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback2.BIValueMapBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Kids history card; the model is rebuilt by buildChildRecordInfoCard before the more-entry
 * ordering, and it supplies pingback maps.
 */
public class KidsRecordCard extends MoreEntryCard implements PingbackMapProvider {
    private final String tag = "KidsRecordCard";
    /**
     * Static: once any instance receives the reload event, instances created later no longer
     * register for it.
     */
    private static boolean historyReloaded = false;
    private HistoryReloadListener reloadListener;
    private int focusedIndex;
    private Item focusedItem;

    private Object lock = new Object();

    /**
     * Registers only until the sticky reload event has been seen; the listener unregisters itself
     * on first delivery.
     */
    public KidsRecordCard() {
        if (!historyReloaded) {
            LogUtils.d(tag, "register HISTORY_DB_RELOAD_COMPLETED event");
            reloadListener = new HistoryReloadListener();
            ExtendDataBus.getInstance().register("history_db_reload_finished", reloadListener);
        }
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new KidsRecordActionPolicy(this);
    }

    @Override
    public void setModel(CardInfoModel model) {
        LogUtils.d(tag, "parse Items");
        // The base class and the more-item ordering work on the rebuilt model, not on the one
        // passed in.
        CardInfoModel recordModel = CardInfoBuildTool.buildChildRecordInfoCard(model);
        super.setModel(recordModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(tag, "onStart update");
        // Requires an attached parent; pushes the model again so history changed while stopped is
        // shown.
        getParent().updateCardModel(getModel());
        restoreFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(tag, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(tag, "onDestroy");
        // reloadListener is null when this instance never registered.
        ExtendDataBus.getInstance().unRegister("history_db_reload_finished", reloadListener);
    }

    /**
     * Runs only after a click on an item not of type 253. If root focus lies inside this card's
     * layout, it moves to the card's first position. The clicked item is then cleared, so this
     * happens once per click.
     */
    private void restoreFocus() {
        if (focusedItem != null && focusedItem.getModel().getType() != 253) {
            int firstPos = getBody().getBlockLayout().getFirstPosition();
            int focusPos = getParent().getRoot().getFocusPosition();
            if (!getBody().getBlockLayout().isOutRang(focusPos)) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(tag, "onDataChange firstPos: " + firstPos);
                }
                getParent().getRoot().setFocusPosition(firstPos);
            }
            focusedItem = null;
        }
    }

    @Override
    public Map<String, String> getCommonMap() {
        Map<String, String> map = new HashMap<>();
        map.put("cardpostlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");

        // Shares the lock with getExtraMap; each item index adds its values to the map seeded with
        // empty entries.
        synchronized (lock) {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                BIValueMapBuilder.buildBIValueMap(i, getItem(i).getModel(), map);
            }
            return map;
        }
    }

    @Override
    public Map<String, String> getExtraMap() {
        Map<String, String> map = new HashMap<>();
        map.put("cardpostlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");
        synchronized (lock) {
            // Uses the item and index saved by the last click.
            BIValueMapBuilder.buildBIValueMap(focusedIndex, focusedItem.getModel(), map);
            return map;
        }
    }

    @SubscribeOnType(sticky = true)
    private class HistoryReloadListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            // The static flag guards against a second delivery and is set before unregistering.
            if (!historyReloaded) {
                LogUtils.d(tag, "receive HISTORY_DB_RELOAD_COMPLETED event");
                historyReloaded = true;
                ExtendDataBus.getInstance().unRegister("history_db_reload_finished", reloadListener);
                getParent().updateCardModel(getModel());
                restoreFocus();
            }
        }
    }

    class KidsRecordActionPolicy extends CardActionPolicy {
        KidsRecordActionPolicy(Card card) {
            super(card);
        }

        @Override
        protected void dispatchItemClick(ViewGroup parent, int position, String rseat, Item item) {
            // Saved for restoreFocus and getExtraMap before the click is dispatched.
            focusedItem = item;
            focusedIndex = position;
            super.dispatchItemClick(parent, position, rseat, item);
        }
    }
}
