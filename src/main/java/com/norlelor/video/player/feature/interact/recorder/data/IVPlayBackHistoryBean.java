package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * video history scuh as {@link IVHistoryBlockInfo } and {@link #launchVideoScriptUrl}.
 * 
 */
public class IVPlayBackHistoryBean implements Parcelable, StoryLineBlockIds {

	private IVHistoryBlockInfo  blockInfo;

	// launchVideoScriptUrl.
	private String launchVideoScriptUrl;

	public IVPlayBackHistoryBean() {
	}

	public void setBlockInfo(IVHistoryBlockInfo history) {
		blockInfo = history;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("IVPlayBackHistoryBean{").append(" BlockInfo= ").append(blockInfo)
				.append(" LaunchvideoScriptUrl= ").append(launchVideoScriptUrl)
				.append('}');
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only blockInfo is written, so launchVideoScriptUrl is null in an instance read back from
		// a Parcel.
		out.writeParcelable(blockInfo, flags);
	}

	public static final Creator<IVPlayBackHistoryBean> CREATOR = new Creator<IVPlayBackHistoryBean>() {
	    @Override
	    public IVPlayBackHistoryBean createFromParcel(Parcel in) {
	        return new IVPlayBackHistoryBean(in);
	    }

	    @Override
	    public IVPlayBackHistoryBean[] newArray(int size) {
	        return new IVPlayBackHistoryBean[size];
	    }
	};

	protected IVPlayBackHistoryBean(Parcel parcel) {
		blockInfo = parcel.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
	}

	@Override
	public String getPreBlockId() {
		return (blockInfo==null?"":blockInfo.getTvid());
	}

	@Override
	public String getBlockId() {
		return (blockInfo==null?"":blockInfo.getPlaytime());
	}

	@Override
	public String getNextBlockId() {
		return launchVideoScriptUrl;
	}

	/**
	 * Returns the same value that was passed in.
	 */
	public String setLaunchVideoScriptUrl(String launchVideoScriptUrl) {
		this.launchVideoScriptUrl = launchVideoScriptUrl;
		return launchVideoScriptUrl;
	}
}
