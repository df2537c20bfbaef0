package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Toggle entry for single-movie looping. Its state lives in the selected flag, which the
 * constructor seeds.
 */
public class SingleMovieLoopContent extends AbsTabContent implements CommonSettingListener{

    private String title;
    private RelativeLayout loopLayout;
    private boolean selected=false;
    private ItemListener<Boolean> itemListener;
    private Context playerContext;
    private ComSettingDataModel dataModel;
    private PingbackRegistry pingback;
    private String logTag = "Player/Ui/SingleMovieLoopContent@" + Integer.toHexString(hashCode());

    public SingleMovieLoopContent(Context context, BadgeStyle badgeStyle, String title, boolean toggle) {
        super(context, badgeStyle);
        this.title = title;
        this.playerContext = context;
        // The context must implement PingbackRegistry, or construction throws ClassCastException.
        pingback = (PingbackRegistry) context;
        this.selected = toggle;
    }

    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType) {
        LogUtils.d(logTag, "getDataModel");
        if(dataModel == null){
            dataModel = new ComSettingDataModel();
            dataModel.id = 19;
            dataModel.name = ResourceUtil.getStr(R.string.player_tip_single_movie_loop_button);
        }
        // Selection and corner are reapplied on every call even though the model is cached. The
        // model therefore mirrors the current toggle and never shows a badge.
        dataModel.isSelected = selected;
        dataModel.cornerType = ComSettingDataModel.CornerType.NULL;
        return dataModel;
    }

    @Override
    public boolean handleItemClick(ComSettingDataModel data) {
        LogUtils.d(logTag, "onClick()"+data );
        // With no listener the click is ignored: the toggle does not flip and the model is left
        // unchanged.
        if(data == null || itemListener == null){
            return false;
        }
        LogUtils.d(logTag, "mSingleMovieLoopLayout click:");
        // Flip first, so the model and the listener both see the new state. For example, false
        // becomes true and the listener gets true with index 0.
        selected = !this.selected;
        if(data.cornerType != ComSettingDataModel.CornerType.NULL) {
            data.cornerType = ComSettingDataModel.CornerType.NULL;
        }
        data.isSelected = selected;
        itemListener.onItemClicked(selected , 0);
        // Always false, even after the toggle flips.
        return false;
    }

    @Override
    public void bindContentCallback(ContentSelectListener listener) {

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return loopLayout;
    }

    @Override
    public View getFocusableView() {
        return loopLayout;
    }

    public List<Boolean> getContentValue() {
        return null;
    }

    public void setContentValue(List<Boolean> obj) {

    }

    public void setSelectionValue(Boolean obj) {
        // A null selection throws NullPointerException when unboxed.
        updateSingleMovieLoopSwitch(obj.booleanValue());
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        return null;
    }

    @Override
    public void setItemListener(ItemListener obj) {
        this.itemListener = obj;
    }

    @Override
    public ItemListener<Boolean> getItemListener() {
        return itemListener;
    }

    public void updateSingleMovieLoopSwitch(boolean toggle) {
        LogUtils.d(logTag, "updateSingleMovieLoopSwitch( " + toggle + " )");
    }

    @Override
    public void show() {
        LogUtils.d(logTag, "onShow");
        super.show();
    }

    @Override
    public void hide(boolean revertBack) {
        LogUtils.d(logTag, "onHide");
        if (loopLayout != null) {
            loopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getContentData() {
        return getContentValue();
    }

    @Override
    public void setData(Object data) {
        setContentValue((List<Boolean>) data);
    }

    @Override
    public void setSelection(Object selection) {
        setSelectionValue((Boolean) selection);
    }



}
