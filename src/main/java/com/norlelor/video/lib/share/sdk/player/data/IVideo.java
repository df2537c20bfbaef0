package com.norlelor.video.lib.share.sdk.player.data;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Cast;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.constants.PaymentUnlockState;

import java.util.List;

/**
 * Player-side video item extending IMedia. It exposes album, live, preview and star data through
 * one interface.
 */
public interface IVideo extends IMedia {

	/**
	 * Returns IVideo rather than Object, so callers need no cast.
	 */
	IVideo clone();

	void copyFrom(Album from);

	boolean equalAlbumId(IVideo other);

	boolean equalVideo(IVideo other);

	void setPreviewType(int previewType);

	void setPreviewTime(int previewTime);

	Album getAlbum();

	Cast getCast();

	VideoKind getKind();

	boolean isSourceType();

	@Deprecated
	void setSourceType(SourceType sourceType);

	String getVid();

	void updatePlayHistory(Album album);

	/**
	 * @return 专辑Id
	 */
	String getAlbumId();

	void setAlbumId(String albumId);

	void setAlbumName(String title);

	int getPlayTime();

	String toStringBrief();

	boolean isLiveTrailer();

	void setVideoSource(VideoSource source);

	void setHeaderTime(int st);

	boolean isLiveVipShowTrailer();

	int getPlayOrder();

	String getAlbumPic();

	int getChannelId();

	boolean isLiveShowWatermark();

	String getSourceCode();

	public boolean isShowLiveWatermark();

	String getEventId();

	/**
	 * @return 获取电影重点话题
	 */
	public String getFocus();

	AIWatchBIRecommendParams getAIWatchBIRecommendParams();

	boolean isFlower();

	String getDirector();

	String getMainActor();

	boolean isStartPlayWithHistory();

	PaymentUnlockState getPaymentUnlockState();

	boolean isExclusive();

	int getVipType();

	boolean isVipAuthorized();

	/**
	 * 判断视频是否是vip视频
	 */
	boolean isVip();

	/**
	 * 判断视频是否是预告
	 */
	boolean isPreview();

	/**
	 * 判断视频是否是3D视频
	 */
	boolean is3d();

	String getIssueTime();

	String getLiveNumber();

	/**
	 * tvQid
	 *
	 * @return String
	 */
	public String getTvId();

	/**
	 * 获取tvName
	 */
	public String getTvName();

	/**
	 * 频道标识
	 */
	public String getLiveChannelId();

	/**
	 * 获取直播视频开始时间
	 */
	public long getLiveStartTime();

	/**
	 * 获取直播视频结束时间
	 */
	public long getLiveEndTime();

	public boolean isLive();

	void setChannelId(int channelId);

	void setIsLive(boolean isLive);

	int getPreviewType();

	int getPreviewTime();

	void setStartPlayWithHistory(boolean isStartPlayWithHistory);

	public List<IStarValuePoint> getStarList();

	public void setStarList(List<IStarValuePoint> starList);

	public IStarValuePoint getCurrentStar();

	/**
	 * 获取片尾时间
	 */
	public int getTailTime();

	/**
	 * 获取视频简称
	 */
	public String getShortName();

	public int getTvCount();

	void setTvId(String TvId);

	public int getVideoPlayTime();

	void setAlbumDetailPic(String detailPic);

	void setVip(boolean isVip);

	void setCast(Cast cast);

	/**
	 * 刷新push 视频的片头片尾
	 */
	void updatePushInfo(ApiResultVideoInfo apiVideo);

	void setIsPreview(boolean preview);

	/**
	 * @param isLiveTrailer 设置是否还是预告
	 */
	void setIsLiveTrailer(boolean isLiveTrailer);

	/**
	 * Generic int-keyed storage for values that have no dedicated accessor.
	 */
	Object getValue(int flag);

	void setValue(int flag, Object value);

	void setAlbum(Album album);

	public String getExtraImageUrl();

	public void setExtraImageUrl(String extraImageUrl);

	/**
	 * 获取封面图
	 */
	String getFstFrmCover();

	void setFstFrmCover(String fstFrmCover);

	public void setFocus(String focus);

	/**
	 * 获取视频集合名称
	 */
	String getAlbumName();

	void setAIWatchBIRecommendParams(AIWatchBIRecommendParams params);

	public VideoSource getVideoSource();

	/**
	 * 获取集号
	 */
	int getTvSets();

	void setFromSingleVideoLoop(boolean isFromSingleVideoLoop);

	/**
	 * 获取当前是否是单视频循环播放视频
	 * @return boolean true为单视频循环播放视频
	 */
	public boolean isFromSingleVideoLoop();

	String getAlbumSubName();

	AlbumType getAlbumType();

	ContentType getContentType();

	int getEndTime();

	int getHeaderTime();

	boolean isSeries();

	boolean isTvSeries();

	void setCurrentStar(IStarValuePoint star);

	void setLiveStartTime(long startTime);

	void setLiveEndTime(long endTime);

	void setLiveVipShowTrailer(boolean isLiveVipShowTrailer);

	void setPlayOrder(int playOrder);

	void setShortName(String shortName);

	void setSourceCode(String sourceCode);

	void setTailTime(int tailTime);

	void setTvCount(int tvCount);

	void setVideoPlayTime(int videoPlayTime);

	void setVipAuthorized(boolean isVipAuthorized);

	String toLiveStringBrief();
}
