/*
 * The view hands itself to its presenter on bind with bindSettingItem(this) and takes itself back
 * on unbind, so the presenter can call into it, for example through setLTDes, only while bound.
 * Binding picks the style, fills its tiles from the model, then puts the presenter's icon into
 * ID_IMAGE; showing refills the tiles from the model without applying the icon again.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.uikit2.contract.SettingItemContract;

/**
 * A setting entry of the "mine" page: its style's tiles filled from the item's show entries, the
 * item's icon, and a description at the top left that the item can change.
 */
public class SettingItemView extends BaseItemView implements IViewLifecycle<SettingItemContract.SettingItemPresenter> {
    /**
     * Set on bind and cleared on unbind.
     */
    private SettingItemContract.SettingItemPresenter presenter;

    public SettingItemView(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public void onBind(SettingItemContract.SettingItemPresenter presenter) {
        this.presenter = presenter;
        ItemInfoModel model = presenter == null ? null : presenter.getModel();
        // With no model, the presenter is stored but never given this view, so it cannot update
        // it.
        if (model == null) {
            return;
        }
        presenter.bindSettingItem(this);
        setStyle(model.getStyle().getName());
        updateUiByShow(model);
        setContentDescription(model.getCuteShowValue("ID_TITLE", "text"));
        // The icon is applied after updateUiByShow, so it is what ID_IMAGE shows; a style without
        // that tile gets no icon.
        Drawable icon = presenter.getSettingIcon();
        ImageTile iconTile = getImageTile("ID_IMAGE");
        if (icon != null && iconTile != null) {
            iconTile.setImage(icon);
        }
    }

    @Override
    public void onUnbind(SettingItemContract.SettingItemPresenter presenter) {
        // Detaches through the argument, not the stored field; passing null tells the presenter
        // the view is gone.
        if (presenter != null) {
            presenter.bindSettingItem(null);
        }
        this.presenter = null;
    }

    @Override
    public void onShow(SettingItemContract.SettingItemPresenter presenter) {
        if (presenter != null && presenter.getModel() != null) {
            updateUiByShow(presenter.getModel());
        }
    }

    @Override
    public void onHide(SettingItemContract.SettingItemPresenter presenter) {
    }

    /** The description at the top left (e.g. the signed-in account). */
    public void setLTDes(String text) {
        TextTile tile = getTextTile("ID_DESC_L_T");
        // A style without ID_DESC_L_T ignores the text without an error.
        if (tile != null) {
            tile.setText(text);
        }
    }
}
