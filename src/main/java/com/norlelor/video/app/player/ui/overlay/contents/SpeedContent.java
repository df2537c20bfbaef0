package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;

public class SpeedContent extends AbsTabContent implements CommonSettingListener {

    private ContentSelectListener listener;
    private Context context20;
    private String title;
    private RelativeLayout contentLayout;

    private WaterFallItemMode waterFallItem;

    /**
     * Rates are percentages, so 100 is the entry that lines up with the first label in rateLabels.
     */
    private int currentRate = 100;
    private boolean speedSwitchEnabled = true;
    private ComSettingDataModel dataModel;
    private boolean shouldRefresh = true;

    private OverlayContent.ItemListener itemListener;

    // playback rates in percent, parallel to rateLabels
    private int[] rateValues = {100, 125, 150, 200};
    private String[] rateLabels = {"1.0\u500d", "1.25\u500d", "1.5\u500d", "2.0\u500d"};

    private final String logTag;
    private PingbackRegistry pingbackHelper;

    public SpeedContent(Context context, BadgeStyle config, String title) {
        super(context, config);
        // The hash code in the tag tells instances apart in the logs.
        logTag = "Player/Ui/SpeedSettingContent@" + Integer.toHexString(hashCode());

        this.title = title;

        context20 = context;

        // The context passed in must also implement PingbackRegistry, or this cast throws
        // ClassCastException.
        pingbackHelper = (PingbackRegistry) context;
    }


    @Override
    public Object getContentData() {
        return getSwitchStates();
    }

    @Override
    public void setData(Object data) {
        setSwitchStates((List<Boolean>) data);
    }

    @Override
    public void bindContentCallback(ContentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(Object selection) {
        Boolean selectedBoolean = (Boolean) selection;
        applySwitchState(selectedBoolean);
    }

    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType) {
        // The model is built once and then reused, so refreshRate updates this same instance. Id
        // 17 matches the id that handleItemClick reports.
        if (dataModel == null) {
            dataModel = new ComSettingDataModel();
            dataModel.id = 17;
        }
        // The label lookup expects currentRate to be one of rateValues, since indexOfRate returns
        // -1 for any other value. For example, a rate of 150 gives index 2, so the name ends with
        // the third label.
        int index = indexOfRate(currentRate);
        String result = rateLabels[index];
        dataModel.name = context20.getResources().getString(R.string.player_rate) +" "+ result;

        // Only the normal rate of 100 leaves the item unselected. Any other rate marks it as
        // selected.
        if (currentRate != 100) {
            dataModel.isSelected = true;
        } else {
            dataModel.isSelected = false;
        }

        if(PlayerSettings.isRateNew()) {
            dataModel.cornerType = ComSettingDataModel.CornerType.NEW;
        }else{
            dataModel.cornerType = ComSettingDataModel.CornerType.NULL;
        }
        return dataModel;
    }

    @Override
    public boolean handleItemClick(ComSettingDataModel dataModel) {
        if(null!=listener){
            // Sends the same id, 17, that getSettingModel gives the model.
            listener.onSelected(17);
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

    @Override
    public View getFocusableView() {
        return contentLayout;
    }

    public List<Boolean> getSwitchStates() {
        return null;
    }

    public void setSwitchStates(List<Boolean> states) {
    }

    /**
     * The state must be non-null, because unboxing it throws NullPointerException.
     */
    public void applySwitchState(Boolean state) {
        updateSpeedSwitch(state.booleanValue());
    }

    @Override
    public void setItemListener(OverlayContent.ItemListener itemListener) {
        this.itemListener = itemListener;
    }
    public void updateSpeedSwitch(boolean isChecked) {
        LogUtils.d(logTag, "updateSpeedSwitch( " + isChecked + " )");
    }

    @Override
    public void show() {
        LogUtils.d(logTag, "onShow");

        super.show();
    }

    @Override
    public void hide(boolean showTitle) {
        LogUtils.d(logTag, "onHide");
    }

    /**
     * Linear search over rateValues that returns the first matching index, or -1 when the rate is
     * absent.
     */
    private int indexOfRate(int rate) {
        for (int i = 0; i < rateValues.length; i++) {
            if (rate == rateValues[i]) {
                return i;
            }
        }
        return -1;
    }

    public void refreshRate(boolean isPlaying, int rate) {
        LogUtils.d(logTag, "refresh rate:" + rate);
        currentRate = rate;
        // Until getSettingModel has run there is no model, so only currentRate is stored here. The
        // model picks up that rate when it is first built.
        if (null != dataModel) {
            if (currentRate != 100) {
                dataModel.isSelected = true;
            } else {
                dataModel.isSelected = false;
            }
            int index = indexOfRate(rate);
            String result = rateLabels[index];
            dataModel.name = context20.getResources().getString(R.string.player_rate) +" "+ result;
            if(PlayerSettings.isRateNew()) {
                dataModel.cornerType = ComSettingDataModel.CornerType.NEW;
            }else{
                dataModel.cornerType = ComSettingDataModel.CornerType.NULL;
            }
        }
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        // The item is created once. Its title, view and height are refreshed on every call.
        if (waterFallItem == null) {
            waterFallItem = new WaterFallItemMode();
        }
        waterFallItem.titleString = getTitle();
        waterFallItem.contentView = getView();
        waterFallItem.enableEdgeShakeAnimation = true;
        // A padded height of 0 falls back to the 220dp dimension.
        int height = getItemPaddedHeight();
        if (height != 0) {
            LogUtils.d(logTag, waterFallItem.titleString, " height == ", height);
            waterFallItem.contentHeight = height;
        } else {
            LogUtils.e(logTag, waterFallItem.titleString, "contentHeight default");
            waterFallItem.contentHeight = ResourceUtil
                    .getDimensionPixelSize(R.dimen.dimen_220dp);
        }
        // The title icons are set only while this flag is on. The cached item keeps whatever icons
        // it was given on an earlier call.
        if (DynamicCache.get().getBoolean("logo_status_enable_menu", false)) {
            waterFallItem.selectTitleIvWidth = ResourceUtil
                    .getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.selectTitleIvHeight = ResourceUtil
                    .getDimensionPixelSize(R.dimen.dimen_30dp);
            waterFallItem.defaultTitleIvWidth = ResourceUtil
                    .getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItem.defaultTitleIvHeight = ResourceUtil
                    .getDimensionPixelSize(R.dimen.dimen_22dp);
            waterFallItem.selectIvTitleDrawable = ResourceUtil
                    .getDrawable(R.drawable.waterfall_select_title);
            waterFallItem.defaultIvTitleDrawable = ResourceUtil
                    .getDrawable(R.drawable.waterfall_default_title);
        }
        return waterFallItem;
    }

    @Override
    public OverlayContent.ItemListener<Boolean> getItemListener() {
        return itemListener;
    }
}
