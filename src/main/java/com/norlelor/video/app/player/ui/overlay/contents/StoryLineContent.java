package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Story-line entry in the setting menu. Clicks are forwarded with id 29, and it builds no
 * waterfall item.
 */
public class StoryLineContent extends AbsTabContent implements CommonSettingListener{

	private ItemListener<Boolean> itemListener;
	private View storyLineView;
	private String title;
    private final String logTag = "Player/Ui/StoryLineContent@" + Integer.toHexString(hashCode()) ;
    private ComSettingDataModel dataModel;

	public StoryLineContent(Context context, BadgeStyle badgeStyle, String title) {
		super(context, badgeStyle);
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public View getView() {
		return storyLineView;
	}

	@Override
	public View getFocusableView() {
		return storyLineView;
	}

	public List<Boolean> getContentValue() {
		return null;
	}

	public void setContentValue(List<Boolean> obj) {

	}

	public void setSelectionValue(Boolean obj) {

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

	@Override
	public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType) {
		if (dataModel == null) {
			dataModel = new ComSettingDataModel();
			dataModel.name = ResourceUtil.getStr(R.string.player_tip_story_line);
			dataModel.id = 29;
		}
		// The corner is recomputed from the stored setting on every call. The "new" badge keeps
		// coming back until that setting is cleared.
		if(PlayerSettings.isStoryLineNew()){
			dataModel.cornerType = ComSettingDataModel.CornerType.NEW;
		}else{
			dataModel.cornerType = ComSettingDataModel.CornerType.NULL;
		}
		return dataModel;
	}

	@Override
	public boolean handleItemClick(ComSettingDataModel data) {
		boolean isChanged = false;
		// Without a listener the click does nothing: the badge stays and false is returned.
		if (itemListener != null) {
			// Clearing the badge also clears the stored flag, so getSettingModel will not bring it
			// back.
			if(data.cornerType != ComSettingDataModel.CornerType.NULL) {
				PlayerSettings.setStoryLineNew(false);
				data.cornerType = ComSettingDataModel.CornerType.NULL;
				isChanged = true;
			}
			// Click and focus are both sent with a null value. The id 29 matches the model id.
			itemListener.onItemClicked(null, 29);
			itemListener.onItemFocused(null, 29, false);
		}
		return isChanged;
	}

	@Override
	public void bindContentCallback(ContentSelectListener listener) {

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
