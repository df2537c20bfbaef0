package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;

import java.util.List;

/**
 * Shows one button in the common settings list. A click on it is passed to the item listener.
 */
public class JumpDetailContent extends AbsTabContent implements CommonSettingListener {
    private String title;
    private ComSettingDataModel settingModel;
    /**
     * The hash suffix tells this instance's log lines apart from those of other instances.
     */
    private String tag = "Player/Ui/JumpDetailContent@" + Integer.toHexString(hashCode());
    private ItemListener<Boolean> itemListener;

    public JumpDetailContent(Context context, BadgeStyle config, String title) {
        super(context, config);
        this.title = title;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public View getFocusableView() {
        return null;
    }

    public List<Boolean> getData() {
        return null;
    }

    public void applyData(List<Boolean> data) {
    }

    public void applySelection(Boolean selection) {
    }

    @Override
    public void setData(Object data) {
        applyData((List<Boolean>) data);
    }

    @Override
    public Object getContentData() {
        return getData();
    }

    @Override
    public void setSelection(Object selection) {
        applySelection((Boolean) selection);
    }

    @Override
    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        return null;
    }

    @Override
    public void bindContentCallback(ContentSelectListener listener) {
    }

    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType type) {
        // The model is built once and reused. Its id and name are set again on every call, so the
        // same object is returned each time.
        if (settingModel == null) {
            settingModel = new ComSettingDataModel();
        }
        settingModel.id = 32;
        settingModel.name = title;
        return settingModel;
    }

    @Override
    public boolean handleItemClick(ComSettingDataModel model) {
        // A null item with 32, the same value as settingModel.id, is passed to the listener.
        LogUtils.d(tag, "comButtonClick mItemListener");
        if (itemListener != null) {
            itemListener.onItemClicked(null, 32);
        } else {
            LogUtils.e(tag, "mItemListener is null");
        }
        // Always returns true, even when no listener is set.
        return true;
    }

    @Override
    public ItemListener<Boolean> getItemListener() {
        return this.itemListener;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
