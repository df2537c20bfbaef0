package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;

/**
 * Setting-menu entry that only forwards clicks. It builds no view of its own, so the view, title
 * and waterfall getters all return null.
 */
public class RecognizeContent implements CommonSettingListener, Content{
    private String title;
    private ItemListener<Integer> itemListener;
    private ComSettingDataModel dataModel;

    private String logTag = "Player/Ui/RecognizeContent@" + Integer.toHexString(hashCode());

    public RecognizeContent(Context context, BadgeStyle badgeStyle, String title){
        this.title = title;

    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        return null;
    }

    @Override
    public ItemListener getItemListener() {
        return itemListener;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public View getFocusableView() {
        return null;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide(boolean animate) {

    }

    @Override
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType) {
        // The model is built once and cached. The title is read only on the first call, and the id
        // is always 23.
        if(dataModel == null){
            dataModel = new ComSettingDataModel();
            dataModel.id = 23;
            dataModel.name = title;
        }
        return dataModel;
    }

    @Override
    public boolean handleItemClick(ComSettingDataModel data) {
        boolean isChanged = false;

        if (itemListener != null) {
            // The value is null; only the id 23, which matches the model id, tells the listener
            // which entry was clicked.
            itemListener.onItemClicked(null, 23);
        } else {
            LogUtils.e(logTag, "mItemListener is null");
        }

        // Returns true only when this click cleared a corner badge. A second click on the same
        // model returns false.
        if(data.cornerType != ComSettingDataModel.CornerType.NULL) {
            data.cornerType = ComSettingDataModel.CornerType.NULL;
            isChanged = true;
        }


        return isChanged;
    }

    @Override
    public void bindContentCallback(ContentSelectListener listener) {

    }

    public Integer getContentValue() {
        return null;
    }

    public void setContentValue(Integer obj) {

    }

    public void setSelectionValue(Integer obj) {

    }

    @Override
    public Object getContentData() {
        return getContentValue();
    }

    @Override
    public void setData(Object data) {
        setContentValue((Integer) data);
    }

    @Override
    public void setSelection(Object selection) {
        setSelectionValue((Integer) selection);
    }
}
