package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Single-entry setting for playing the next episode, shown as a common setting with id 25.
 */
public class PlayNextContentPanel extends AbsTabContent implements CommonSettingListener
{
    private String title;
    private ItemListener<Boolean> itemListener;
    private View contentView2;
    private ComSettingDataModel settingModel;
    private String logTag = "Player/Ui/PlayNextContent@" + Integer.toHexString(hashCode());

    @Override
    public Object getContentData() {
        return getItemValues();
    }

    @Override
    public void setData(Object data) {
        setItemValues((java.util.List<java.lang.Boolean>) data);
    }

    @Override
    public void setSelection(Object data) {
        onValueSelected((Boolean)data);
    }

    public PlayNextContentPanel(Context context, BadgeStyle config, String title)
    {
        super(context, config);
        this.title = title;
    }

    /**
     * The model is reused across calls. The corner is only ever set to NEW here, so once a click
     * clears it, it stays cleared on this model.
     */
    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType) {
        if (settingModel == null) {
            settingModel = new ComSettingDataModel();
        }
        settingModel.id = 25;
        settingModel.name = ResourceUtil.getStr(R.string.player_tip_play_next);
        if (PlayerSettings.isPlayNextNew()) {
            settingModel.cornerType = ComSettingDataModel.CornerType.NEW;
        }
        return settingModel;
    }

    @Override
    public boolean handleItemClick(ComSettingDataModel value)
    {
        boolean isCornerClosed = false;

        LogUtils.d(this.logTag, "mPlayNextContent comButtonClick mItemListener");
        if (itemListener != null) {
            // the first click clears the "new" corner mark
            if (value.cornerType != ComSettingDataModel.CornerType.NULL) {
                PlayerSettings.setPlayNextNew(false);
                value.cornerType = ComSettingDataModel.CornerType.NULL;
                isCornerClosed = true;
            }
            // No item object is passed. Id 25 alone identifies the action to the listener.
            itemListener.onItemClicked(null, 25);
            itemListener.onItemFocused(null, 25, false);
        }

        return isCornerClosed;
    }

    @Override
    public void bindContentCallback(ContentSelectListener listener)
    {
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public View getView()
    {
        return this.contentView2;
    }

    @Override
    public View getFocusableView()
    {
        return this.contentView2;
    }

    public List<Boolean> getItemValues()
    {
        return null;
    }

    public void setItemValues(java.util.List<Boolean> itemValues)
    {

    }

    public void onValueSelected(Boolean item)
    {
    }

    @Override
    public void setItemListener(ItemListener itemListener)
    {
        this.itemListener = itemListener;
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode()
    {
        return null;
    }

    @Override
    public ItemListener<Boolean> getItemListener()
    {
        return this.itemListener;
    }
}
