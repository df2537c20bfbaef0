package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;

/**
 * Entry with no view of its own. getView and getFocusableView return null, and the data and
 * selection calls do nothing. It acts only through the common-setting model and its click.
 */
public class InterRecomContent implements CommonSettingListener, Content {

    private String logTag = "Player/Ui/InterRecomContent@" + Integer.toHexString(hashCode());
    private ComSettingDataModel settingModel;
    private String title;
    private ItemListener<Integer> itemListener;

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        return null;
    }

    @Override
    public OverlayContent.ItemListener<Integer> getItemListener() {
        return itemListener;
    }

    @Override
    public Object getContentData() {
        return getRecommendId();
    }

    @Override
    public void setData(Object data) {
        setRecommendId((Integer)data);
    }

    @Override
    public void setSelection(Object selection) {
        setSelectedItem((Integer)selection);
    }


    /**
     * Only the title is kept. context and badgeStyle are ignored.
     */
    public InterRecomContent(Context context, BadgeStyle badgeStyle, String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public View getFocusableView() {
        return null;
    }

    public Integer getRecommendId() {
        return null;
    }

    public void setRecommendId(Integer defTitle) {
    }

    public void setSelectedItem(Integer byIndex) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide(boolean unused) {
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void bindContentCallback(ContentSelectListener callback) {
    }

    /**
     * The model is created once with id 30 and the title. The corner badge is re-read from
     * PlayerSettings on every call, so it can change between calls.
     */
    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType type) {
        if (null == settingModel) {
            settingModel = new ComSettingDataModel();
            settingModel.id = 30;
            settingModel.name = title;
        }
        if (PlayerSettings.isAiRecommendNew()) {
            settingModel.cornerType = ComSettingDataModel.CornerType.NEW;
        } else {
            settingModel.cornerType = ComSettingDataModel.CornerType.NULL;
        }
        return settingModel;
    }

    /**
     * Reports the click with a null item and position 30, the same id as the model. Returns true
     * only when a corner badge was showing and has just been cleared, so the result says whether
     * the model changed.
     */
    @Override
    public boolean handleItemClick(ComSettingDataModel model) {
        LogUtils.e(logTag, "comButtonClick");
        if (null != itemListener) {
            itemListener.onItemClicked(null, 30);
        } else {
            LogUtils.e(logTag, "mItemListener is null");
        }

        boolean updateState = false;
        if (model.cornerType != ComSettingDataModel.CornerType.NULL) {
            updateState = true;
            model.cornerType = ComSettingDataModel.CornerType.NULL;
        }
        return updateState;
    }
}
