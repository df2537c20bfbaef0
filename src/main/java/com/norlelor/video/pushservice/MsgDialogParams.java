package com.norlelor.video.pushservice;

import java.util.List;

/**
 * Holds the data for one message dialog. All fields are public and can be changed after
 * construction.
 */
public class MsgDialogParams {
	public String imgUrl;
	public String showName;
	public int style;
	public List<IMsgContent> contents;
	public long mDelayCancelTime;
	
	public MsgDialogParams(String imgUrl, String showName, int style, List<IMsgContent> contents, long delayCancelTime) {
		super();
		this.imgUrl = imgUrl;
		this.showName = showName;
		this.style = style;
		this.contents = contents;
		this.mDelayCancelTime = delayCancelTime;
	}
	
	@Override
	public String toString() {
		// The size is printed on its own with a null check, so a null contents list shows "null"
		// and does not throw.
		return "MsgDialogParams{"
				+ "imgUrl='" + imgUrl + '\''
				+ ", showName='" + showName + '\''
				+ ", style=" + style
				+ ", contents=" + contents
				+ ", mDelayCancelTime=" + mDelayCancelTime
				+ ", contents.size=" + (contents == null ? "null" : contents.size())
				+ '}';
	}
}
