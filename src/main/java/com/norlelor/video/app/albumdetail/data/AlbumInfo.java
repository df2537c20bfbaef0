package com.norlelor.video.app.albumdetail.data;

import android.support.annotation.Nullable;

public class AlbumInfo{
	


	
	
	/**
	 * Each flag is a distinct bit, so several can be OR-ed into mFlag and tested independently.
	 */
	public final static int VOD_FLAG=1;    //视频数据
	public final static int PRICE_FLAG=1<<1;
	public final static int KNOWLEDGE_FLAG=1<<2;
	public final static int BANNER_FLAG=1<<3;  //banner 数据
	public final static int AUTH_FLAG=1<<4;
	public final static int BANNER_CACHE_FLAG=1<<5;  //banner 数据
	public final static int EPGINFO_FLAG=1<<6;  //epg数据
	public final static int EPISODE_FLAG=1<<7;
	public final static int BANNER_SHOE_FLAG=1<<8;  //订单banner数据
	public final static int FAV_FLAG=1<<9;  //收藏数据
	
	private final String TAG="AlbumInfo";
	
	/**
	 * Volatile so a flag set on one thread is seen by readers on another.
	 */
	private volatile int mFlag=0;


	@Nullable
	public void setFlag(int flag) {
		mFlag=flag;
	}


	public int getFlag() {
		return mFlag;
	}

	/**
	 * 视频类型
	 */
	public enum VideoKind {
		VIDEO_SINGLE,//单视频
		VIDEO_SOURCE,//片源
		VIDEO_EPISODE,//无片源分集
		ALBUM_EPISODE,
		VideoKind,
		ALBUM_SOURCE
	}


	public String toStringBrief() {
		return toString();
	}

}
