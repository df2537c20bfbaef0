package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.InteractImgInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;
import com.norlelor.video.player.feature.interact.script.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class ISEInteractBlockInfo implements InteractBlockInfo,ISEBlockType {
	
	private InteractInteractiveBlockData blockData;
	private int uiIndex;
	private String title;
	/**
	 * -1 means "not parsed yet"; getStartTime and getDuration fill these lazily from blockData.
	 */
	private int startTime = -1;
	private int duration = -1;
	private boolean showAnimation;
	private List<InteractButtonInfo> buttonList = new ArrayList<InteractButtonInfo>();
	private List<InteractImgInfo> imgList = new ArrayList<InteractImgInfo>();
	private InteractUIParamCtrls uiParamCtrls;
	
	public ISEInteractBlockInfo(InteractInteractiveBlockData blockData) {
		this.blockData = blockData;
	}
	
	@Override
	public String getInteractUIType() {
		// Returns the UI info's luaid, or "" when the block data or its UI info is null. The other
		// getters do not check blockData for null.
		if(blockData != null){
			if(blockData.getUIInfo() != null)
			{
				return blockData.getUIInfo().getLuaid();
			}
		}
		return "";
	}

	@Override
	public String getBlockId() {
		return blockData.getBlockid();
	}

	@Override
	public String getInPlayBlockId() {
		return blockData.getInPlayBlockid();
	}

	public InteractInteractiveBlockData getBlockData() {
		return blockData;
	}

	@Override
	public int getStartTime() {
		if(startTime == -1) {			
			// Parsed once on first call, from seconds to milliseconds, e.g. "2.5" becomes 2500.
			startTime = (int) (NumberParser.parseDouble(blockData.getStartTime(), 0) * 1000);
		}
		return startTime;
	}

	@Override
	public int getDuration() {
		if(duration == -1) {
			duration = (int) (NumberParser.parseDouble(blockData.getDuration(), 0) * 1000);
		}
		return duration;
	}

	@Override
	public boolean exeShowAnimation() {
		return false;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public String getDes() {
		return blockData.getDes();
	}

	public int getUiIndex() {
		return uiIndex;
	}

	public void setUiIndex(int uiIndex) {
		this.uiIndex = uiIndex;
	}

	@Override
	public String getPlayState() {
		return blockData.getPlayerState();
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setShowAnimation(boolean showAnimation) {
		this.showAnimation = showAnimation;
	}
	
	public boolean isShowAnimation() {
		return this.showAnimation;
	}

	/**
	 * Returns the backing list itself, so changes made through it show up in this block; the same
	 * holds for getImgList.
	 */
	@Override
	public List<InteractButtonInfo> getButtonList() {
		return buttonList;
	}

	@Override
	public List<InteractImgInfo> getImgList() {
		return imgList;
	}

	public void setUiParamCtrls(InteractUIParamCtrls uiParamCtrls) {
		this.uiParamCtrls = uiParamCtrls;
	}
	
	/**
	 * Returns null until controls have been set through setUiParamCtrls.
	 */
	public List<InteractAction> getActionList(){
		if(uiParamCtrls != null){
			return uiParamCtrls.getActionList();
		}
		return null;
	}

	@Override
	public int getBlockType() {
		// interact blocks report type 1
		return 1;
	}

}
