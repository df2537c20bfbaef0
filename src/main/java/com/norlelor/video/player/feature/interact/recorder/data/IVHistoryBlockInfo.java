package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * block information.
 * 
 */
public class IVHistoryBlockInfo implements Parcelable, Cloneable {
	private String mAlbumId;
	private String mLaunchTvid;
	private String mTvid;
	private String mBlockId;
	private String mPlaytime;
	private String mType;
	private String mTitle;
	private String mCombineBlockId;

	// -1: unknown, 0: not an ending block, 1: ending block
	private int mEndingStatus = -1;

	public IVHistoryBlockInfo() {
	}

	public IVHistoryBlockInfo(String albumId, String launchTvid, String tvid) {
		mAlbumId = albumId;
		mLaunchTvid = launchTvid;
		mTvid = tvid;
	}

	public boolean isEndingBlock() {
		return mEndingStatus == 1;
	}

	public int getEndingStatus() {
		return mEndingStatus;
	}

	/**
	 * Maps true/false to 1/0. The unknown value -1 comes only from the default or from
	 * setEndingStatus.
	 */
	public void setEndingBlock(boolean isEnding) {
		mEndingStatus = isEnding ? 1 : 0;
	}

	public void setEndingStatus(int endingStatus) {
		mEndingStatus = endingStatus;
	}

	/**
	 * Every string field is null and the ending status is -1 (unknown).
	 */
	public static IVHistoryBlockInfo nullObject() {
		return new IVHistoryBlockInfo();
	}
	
	public String getAlbumId() {
		return mAlbumId;
	}

	public void setAlbumId(String albumId) {
		mAlbumId = albumId;
	}

	public String getLaunchTvid() {
		return mLaunchTvid;
	}

	public void setLaunchTvid(String launchtvid) {
		mLaunchTvid = launchtvid;
	}

	public String getTvid() {
		return mTvid;
	}

	public void setTvid(String tvid) {
		mTvid = tvid;
	}

	public String getBlockId() {
		return mBlockId;
	}

	public void setBlockId(String blockId) {
		mBlockId = blockId;
	}

	public String getPlaytime() {
		return mPlaytime;
	}

	public void setPlaytime(String playTime) {
		mPlaytime = playTime;
	}

	/**
	 * The description is stored in mTitle and appears as "title" in toString.
	 */
	public String getDes() {
		return mTitle;
	}

	public void setDes(String des) {
		mTitle = des;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getCombineBlockId() {
		return mCombineBlockId;
	}

	public void setCombineBlockId(String combineBlockId) {
		mCombineBlockId = combineBlockId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is albumId, launchTvid, tvid, blockId, combineBlockId, playtime, type,
		// title, endingStatus. The Parcel constructor reads in exactly this order, so a change to
		// one must be made in the other too.
		dest.writeString(mAlbumId);
		dest.writeString(mLaunchTvid);
		dest.writeString(mTvid);
		dest.writeString(mBlockId);
		dest.writeString(mCombineBlockId);
		dest.writeString(mPlaytime);
		dest.writeString(mType);
		dest.writeString(mTitle);
		dest.writeInt(mEndingStatus);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("IVHistoryBlockInfo{").append("albumId= ").append(mAlbumId)
				.append(", launchTvid= ").append(mLaunchTvid).append(", tvid= ").append(mTvid)
				.append(", blockId= ").append(mBlockId).append(", combineBlockId= ")
				.append(mCombineBlockId).append(", playtime= ").append(mPlaytime)
				.append(", type= ").append(mType).append(", title= ").append(mTitle)
				.append(", isEndingBlock= ").append(isEndingBlock()).append('}');
		return builder.toString();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	protected IVHistoryBlockInfo(Parcel parcel) {
		mAlbumId = parcel.readString();
		mLaunchTvid = parcel.readString();
		mTvid = parcel.readString();
		mBlockId = parcel.readString();
		mCombineBlockId = parcel.readString();
		mPlaytime = parcel.readString();
		mType = parcel.readString();
		mTitle = parcel.readString();
		mEndingStatus = parcel.readInt();
	}

	public static final Creator<IVHistoryBlockInfo> CREATOR = new Creator<IVHistoryBlockInfo>() {
		@Override
		public IVHistoryBlockInfo createFromParcel(Parcel in) {
			return new IVHistoryBlockInfo(in);
		}

		@Override
		public IVHistoryBlockInfo[] newArray(int size) {
			return new IVHistoryBlockInfo[size];
		}
	};

}
