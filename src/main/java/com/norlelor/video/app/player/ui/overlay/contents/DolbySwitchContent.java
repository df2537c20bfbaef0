package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Dolby on/off entry. It is shown as selected exactly when the current bit stream's audio type is
 * 1.
 */
public class DolbySwitchContent extends AbsTabContent implements CommonSettingListener {
    private final String tag = "Player/Ui/DolbySwitchContent@" + Integer.toHexString(hashCode());

    private RelativeLayout contentLayout;
    private String title;
    private TextView dolbyText;
    protected IVideo video;
    private OverlayContent.ItemListener itemListener;
    private final VideoDataModel dataModel;
    private ComSettingDataModel settingModel;
    private Context hostContext;


    @Override
    public Object getContentData() {
        return getData();
    }

    @Override
    public void setData(Object data) {
        applyData((List<Boolean>) data);
    }

    @Override
    public void setSelection(Object data) {
        // A non-Boolean throws ClassCastException. A null reaches the boolean parameter of
        // updateDolbyState and throws NullPointerException on unboxing.
        applySelection((Boolean) data);
    }

    public DolbySwitchContent(Context context, BadgeStyle badgeConfig, String dynamicKey, IVideo video, VideoDataModel dataModel) {
        super(context, badgeConfig);
        this.title = dynamicKey;
        hostContext = context;
        this.video = video;
        this.dataModel = dataModel;
    }

    @Override
    // 返回设置项对应的数据model
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType type) {
        // Built once with id 13, a fixed name and a VIP corner. Only isSelected is recomputed on
        // each call.
        if (settingModel == null) {
            settingModel = new ComSettingDataModel();
            settingModel.id = 13;
            settingModel.name = ResourceUtil.getStr(R.string.definition_postfix_dolby);
            settingModel.cornerType = ComSettingDataModel.CornerType.VIP;
        }
        //根据当前码流是否杜比记录选中状态
        BitStream currentBitStream = dataModel != null ? dataModel.getCurrentBitStream() : null;
        // A null data model or no current stream counts as not selected.
        settingModel.isSelected = currentBitStream != null && currentBitStream.getAudioType() == 1;
        return settingModel;
    }

    @Override
    // 当前设置项被点击的处理
    public boolean handleItemClick(ComSettingDataModel model) {
        // With no item listener the click is ignored. false is returned in all cases.
        if (itemListener != null) {
            //按当前码流是否杜比切换选中状态
            BitStream currentBitStream = dataModel != null ? dataModel.getCurrentBitStream() : null;
            boolean isCurrentDolby = currentBitStream != null && currentBitStream.getAudioType() == 1;
            // The index passed is the target state, 0 for off and 1 for on. The two branches call
            // click and select in opposite order.
            if (isCurrentDolby) {
                itemListener.onItemClicked(null, 0);
                itemListener.onItemFocused(null, 0, false);
            } else {
                itemListener.onItemFocused(null, 1, false);
                itemListener.onItemClicked(null, 1);
            }
        }
        return false;
    }

    /**
     * The listener is ignored. Clicks reach the outside only through itemListener.
     */
    @Override
    public void bindContentCallback(ContentSelectListener listener) {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return contentLayout;
    }

    public List<Boolean> getData() {
        return null;
    }

    public void applyData(final List<Boolean> typeList) {
    }

    public void applySelection(Boolean select) {
        updateDolbyState(select);
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener listener) {
        itemListener = listener;
    }

    @Override
    public View getFocusableView() {
        return contentLayout;
    }

    private void updateDolbyState(boolean opened) {
        LogUtils.d(tag, "updateDolbySwitch( " + opened + " )");
        // Does nothing until both views exist.
        if (contentLayout == null || dolbyText == null)
            return;

        // Check icons are square, with their side equal to the badge width.
        int size = config.getBadgeWidth();

        int   textColor = textColorUnselect;
        Drawable drawableLeft;

        // Selected text uses the select color, or the focused color when the layout holds focus.
        // Unselected text keeps the unselect color.
        if (opened) {
            textColor = textColorSelect;

            if (contentLayout.hasFocus()) {
                textColor = textColorFocused;
                drawableLeft = hostContext.getResources().getDrawable(R.drawable.player_ic_check_focus);
            } else {
                drawableLeft = hostContext.getResources().getDrawable(R.drawable.player_ic_check);
            }
        } else {
            drawableLeft = hostContext.getResources().getDrawable(R.drawable.player_ic_uncheck);
            dolbyText.setCompoundDrawables(drawableLeft, null, null, null);
        }
        dolbyText.setTextColor(textColor);
        // setCompoundDrawables draws nothing without bounds, so these must be set before the
        // drawable is attached.
        drawableLeft.setBounds(0, 0, size, size);
        dolbyText.setCompoundDrawables(drawableLeft, null, null, null);
    }


    @Override
    public void show() {
        LogUtils.d(tag, "onShow");
        super.show();
    }

    @Override
    public void hide(boolean quick) {
        // Only logs. View visibility is left unchanged.
        LogUtils.d(tag, "onHide");
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        return null;
    }

    @Override
    public OverlayContent.ItemListener<Boolean> getItemListener() {
        return itemListener;
    }
}
