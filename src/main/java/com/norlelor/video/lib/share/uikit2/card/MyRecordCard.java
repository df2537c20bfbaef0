package com.norlelor.video.lib.share.uikit2.card;

import android.util.Log;
import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;

/**
 * Watch-history card refreshed on cloud sync, database reload and delete events.
 */
public class MyRecordCard extends MoreEntryCard {
    private final static String TAG = "MyRecordCard";
    private MyRecordListener recordListener;
    private CardInfoModel currentModel;
    private Item focusItem;
    private int focusIndex;

    public MyRecordCard() {
        Log.d(TAG, "constructor");
        recordListener = new MyRecordListener();
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new MyRecordActionPolicy(this);
    }

    @Override
    public void setModel(CardInfoModel model) {
        Log.d(TAG, "parse Item");
        // Called from both setModel and onStart; each register is preceded by an unregister,
        // keeping one registration per event.
        registerListeners();
        // Kept so later events push this same model object to the parent; buildRecordInfoCard gets
        // it before the base class reads it, and its return value is not used.
        currentModel = model;
        CardInfoBuildTool.buildRecordInfoCard(model);
        super.setModel(model);
        // Items after the first record item (type 2009) are dropped. Example: record at index 3 of
        // 7 items keeps 4. An index of -1 leaves the list unchanged.
        int recordIndex = findRecordIndex();
        if (recordIndex >= 0 && recordIndex < ListUtils.getCount(getBody().getItems())) {
            getBody().setItems(getBody().getItems().subList(0, recordIndex + 1));
        }
    }

    /**
     * Index of the first non-null item of type 2009, or -1.
     */
    private int findRecordIndex() {
        int processed = 0;
        int total = ListUtils.getCount(getBody().getItems());

        while (processed < total) {
            Item item = getBody().getItems().get(processed);
            if (item != null && item.getType() == 2009) {
                return processed;
            }
            processed++;
        }

        return -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Requires an attached parent; shows history that changed while stopped.
        getParent().updateCardModel(getModel());
        registerListeners();
        restoreFocus();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    private void registerListeners() {
        if (recordListener == null) {
            recordListener = new MyRecordListener();
        }
        ExtendDataBus.getInstance().unRegister("history_cloud_sync_finished", recordListener);
        ExtendDataBus.getInstance().register("history_cloud_sync_finished", recordListener);
        ExtendDataBus.getInstance().unRegister("history_db_reload_finished", recordListener);
        ExtendDataBus.getInstance().register("history_db_reload_finished", recordListener);
        ExtendDataBus.getInstance().unRegister("history_delete", recordListener);
        ExtendDataBus.getInstance().register("history_delete", recordListener);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        if (recordListener != null) {
            ExtendDataBus.getInstance().unRegister("history_cloud_sync_finished", recordListener);
            ExtendDataBus.getInstance().unRegister("history_db_reload_finished", recordListener);
            ExtendDataBus.getInstance().unRegister("history_delete", recordListener);
        }
    }

    /**
     * Focus is restored even when no model has been set yet.
     */
    private void refreshRecord() {
        if (currentModel != null) {
            getParent().updateCardModel(currentModel);
        }
        restoreFocus();
    }

    /**
     * restore focus position after card update
     */
    private void restoreFocus() {
        // After a click, focus inside this card goes to its first position for ordinary items, or
        // to its last position when a type 2009 item was clicked. The clicked item is kept, so
        // every later refresh repeats this.
        if (focusItem != null) {
            if (focusItem.getModel().getType() != 2009) {
                int firstPos = getBody().getBlockLayout().getFirstPosition();
                int focusPos = getParent().getRoot().getFocusPosition();
                if (!getBody().getBlockLayout().isOutRang(focusPos)) {
                    Log.d(TAG, "onDataChange firstPos: " + firstPos);
                    getParent().getRoot().setFocusPosition(firstPos);
                }
            } else {
                int lastPos = getBody().getBlockLayout().getLastPosition();
                int focusPos = getParent().getRoot().getFocusPosition();
                if (!getBody().getBlockLayout().isOutRang(focusPos)) {
                    Log.d(TAG, "onDataChange lastPos: " + lastPos);
                    getParent().getRoot().setFocusPosition(lastPos);
                }
            }
        }
    }

    /**
     * Delivered on the main thread because it updates the parent and moves focus.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class MyRecordListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            Log.d(TAG, "receive event: " + event);
            refreshRecord();
        }
    }

    class MyRecordActionPolicy extends CardActionPolicy {
        MyRecordActionPolicy(Card card) {
            super(card);
        }

        @Override
        protected void dispatchItemClick(ViewGroup parent, int position, String rseat, Item item) {
            // Saved for restoreFocus before the click is dispatched.
            focusItem = item;
            focusIndex = position;
            super.dispatchItemClick(parent, position, rseat, item);
        }
    }
}
