/*
 * A focusable item view whose content comes wholly from the bound model. onBind picks the style by
 * name and fills it from the show entries, and onShow fills it again from the presenter's current
 * model each time the item is shown.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;

/**
 * The "all history" entry at the end of a history card (type 2009): its style ("history_all_entry")
 * filled from the item's show entries, the size of the card's other items.
 */
public class HistoryAllEntryItemView extends BaseItemView implements IViewLifecycle<ItemContract.Presenter> {

    public HistoryAllEntryItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onBind(ItemContract.Presenter presenter) {
        ItemInfoModel model = presenter == null ? null : presenter.getModel();
        // A null presenter or model leaves the view unchanged, still showing whatever the previous
        // binding drew.
        if (model != null) {
            setStyle(model.getStyle().getName());
            updateUiByShow(model);
            // The title text also becomes the content description, which accessibility services
            // read.
            setContentDescription(model.getCuteShowValue("ID_TITLE", "text"));
        }
    }

    @Override
    public void onUnbind(ItemContract.Presenter presenter) {
    }

    @Override
    public void onShow(ItemContract.Presenter presenter) {
        if (presenter != null && presenter.getModel() != null) {
            updateUiByShow(presenter.getModel());
        }
    }

    @Override
    public void onHide(ItemContract.Presenter presenter) {
    }
}
