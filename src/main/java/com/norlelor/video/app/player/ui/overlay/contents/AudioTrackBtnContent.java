package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Audio-track entry in the common settings list. A click forwards selection code 27 to the bound
 * ContentSelectListener.
 */
public class AudioTrackBtnContent extends AbsTabContent implements CommonSettingListener {
    private final String tag = "Player/Ui/AudioTrackBtnContent@" + Integer.toHexString(hashCode());

    private RelativeLayout contentLayout;
    private String title;
    private BitStream bitStream;
    private OverlayContent.ItemListener itemListener;
    private ComSettingDataModel settingModel;
    private ContentSelectListener listener;
    private Context hostContext;


    @Override
    public Object getContentData() {
        return getData();
    }

    @Override
    public void setData(Object data) {
        // The cast is unchecked. applyData only logs, so the list elements are never read.
        applyData((List<Boolean>) data);
    }

    @Override
    public void setSelection(Object data) {
        // A non-Boolean argument throws ClassCastException here. A null passes through.
        applySelection((Boolean) data);
    }
    @Override
    public void bindContentCallback(ContentSelectListener listener) {
        this.listener = listener;
    }
    public AudioTrackBtnContent(Context context, BadgeStyle badgeConfig, String dynamicKey) {
        super(context, badgeConfig);
        this.title = dynamicKey;
        hostContext = context;


        LogUtils.d(tag, "AudioTrackBtnContent mTitle=", title, this);
    }

    @Override
    // 返回设置项对应的数据model
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType type) {
        // The model is created once and reused, so id 26 stays fixed while name and corner are
        // updated in place.
        if (settingModel == null) {
            settingModel = new ComSettingDataModel();
            settingModel.id = 26;
        }
        // Once a stream is known the name is its language name plus the audio-track postfix.
        // Otherwise it falls back to the title passed in.
        if (bitStream != null) {
            settingModel.name = bitStream.getAudioStream().getLanguageName() + ResourceUtil.getStr(R.string.definition_postfix_audio_track);
        } else {
            settingModel.name = title;
        }

        // This only ever sets NEW. Clearing it back to NULL happens in updateTitle.
        if (PlayerSettings.isAudioTrackNew()) {
            settingModel.cornerType = ComSettingDataModel.CornerType.NEW;
        }

        // This entry is always reported as selected.
        settingModel.isSelected = true;
        return settingModel;
    }

    @Override
    // 当前设置项被点击的处理
    public boolean handleItemClick(ComSettingDataModel model) {
        LogUtils.d(tag, "onClick()" + itemListener);

        // With no listener bound the click does nothing. false is returned either way.
        if (listener != null) {
            listener.onSelected(27);

        }
        return false;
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
        LogUtils.d(tag, "setData");
    }

    public void applySelection(Boolean select) {
        LogUtils.d(tag, "setSelection");
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener listener) {
        LogUtils.d(tag, "setItemListener ", this);
        itemListener = listener;
    }

    @Override
    public View getFocusableView() {
        return contentLayout;
    }

    /**
     * Stores the stream for later getSettingModel calls. The live name and corner are patched only
     * if the model already exists.
     */
    public void updateTitle(BitStream bitStream) {
        LogUtils.d(tag, "updateTitle curLanguage=", bitStream);
        this.bitStream = bitStream;
        //动态刷新一级音轨语言名称
        if (settingModel != null && bitStream != null) {
            settingModel.name = bitStream.getAudioStream().getLanguageName() + ResourceUtil.getStr(R.string.definition_postfix_audio_track);
            if (PlayerSettings.isAudioTrackNew()) {
                settingModel.cornerType = ComSettingDataModel.CornerType.NEW;
            } else {
                settingModel.cornerType = ComSettingDataModel.CornerType.NULL;
            }
        }
    }

    @Override
    public void show() {
        LogUtils.d(tag, "onShow");
        super.show();
    }

    @Override
    public void hide(boolean quick) {
        LogUtils.d(tag, "onHide");
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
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
