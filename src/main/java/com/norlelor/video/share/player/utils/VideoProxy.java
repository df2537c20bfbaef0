package com.norlelor.video.share.player.utils;

import android.support.annotation.NonNull;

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
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;

import java.util.List;
import java.util.Map;

/**
 * Delegates every IVideo call to the wrapped video.
 */
public class VideoProxy implements IVideo {
    private static final String TAG = "Player/Lib/Data/VideoItemNode";
    /**
     * Only the constructor sets this. All state, including what the setters write, lives in this
     * wrapped video, so anyone else holding it sees the changes.
     */
    private IVideo mVideo;

    public VideoProxy(@NonNull IVideo video) {
        mVideo = video;
    }

    @Override
    public Album getAlbum() {
        return mVideo.getAlbum();
    }

    @Override
    public void setSourceType(SourceType sourceType) {
        mVideo.setSourceType(sourceType);
    }

    @Override
    public void setVideoSource(VideoSource source) {
        mVideo.setVideoSource(source);
    }

    @Override
    public VideoSource getVideoSource() {
        return mVideo.getVideoSource();
    }

    @Override
    public VideoKind getKind() {
        return mVideo.getKind();
    }

    @Override
    public int getChannelId() {
        return mVideo.getChannelId();
    }

    @Override
    public String getAlbumId() {
        return mVideo.getAlbumId();
    }

    @Override
    public String getTvId() {
        return mVideo.getTvId();
    }

    @Override
    public String getVid() {
        return mVideo.getVid();
    }

    @Override
    public String getAlbumName() {
        return mVideo.getAlbumName();
    }

    @Override
    public String getAlbumPic() {
        return mVideo.getAlbumPic();
    }

    @Override
    public String getIssueTime() {
        return mVideo.getIssueTime();
    }

    @Override
    public int getTvSets() {
        return mVideo.getTvSets();
    }

    @Override
    public ContentType getContentType() {
        return mVideo.getContentType();
    }

    @Override
    public int getTvCount() {
        return mVideo.getTvCount();
    }

    @Override
    public void setTvCount(int tvCount) {
        mVideo.setTvCount(tvCount);
    }

    @Override
    public String getSourceCode() {
        return mVideo.getSourceCode();
    }

    @Override
    public boolean isSourceType() {
        return mVideo.isSourceType();
    }

    @Override
    public boolean isTvSeries() {
        return mVideo.isTvSeries();
    }

    @Override
    public boolean isFlower() {
        return mVideo.isFlower();
    }

    @Override
    public int getPlayOrder() {
        return mVideo.getPlayOrder();
    }

    @Override
    public int getVideoPlayTime() {
        return mVideo.getVideoPlayTime();
    }

    @Override
    public String getEventId() {
        return mVideo.getEventId();
    }

    @Override
    public boolean isExclusive() {
        return mVideo.isExclusive();
    }

    @Override
    public boolean isPreview() {
        return mVideo.isPreview();
    }

    @Override
    public int getPreviewTime() {
        return mVideo.getPreviewTime();
    }

    @Override
    public int getPreviewType() {
        return mVideo.getPreviewType();
    }

    @Override
    public int getTailTime() {
        return mVideo.getTailTime();
    }

    @Override
    public int getHeaderTime() {
        return mVideo.getHeaderTime();
    }

    @Override
    public int getEndTime() {
        return mVideo.getEndTime();
    }

    @Override
    public String getDirectUrl() {
        return mVideo.getDirectUrl();
    }

    @Override
    public void setDirectUrl(String directUrl) {
        mVideo.setDirectUrl(directUrl);
    }

    @Override
    public String getTvName() {
        return mVideo.getTvName();
    }

    @Override
    public boolean isLiveTrailer() {
        return mVideo.isLiveTrailer();
    }

    /**
     * Mutates the wrapped video; the proxy keeps no state of its own.
     */
    @Override
    public void copyFrom(Album node) {
        mVideo.copyFrom(node);
    }

    /**
     * Mutates the wrapped video; the proxy keeps no state of its own.
     */
    @Override
    public void updatePushInfo(ApiResultVideoInfo ariverInfo) {
        mVideo.updatePushInfo(ariverInfo);
    }

    @Override
    public void updatePlayHistory(Album playHistoryInfo) {
        mVideo.updatePlayHistory(playHistoryInfo);
    }

    /**
     * The argument is passed on as is. A VideoProxy argument is not unwrapped here, so the result
     * depends on how the wrapped video compares it.
     */
    @Override
    public boolean equalAlbumId(IVideo node) {
        return mVideo.equalAlbumId(node);
    }

    @Override
    public boolean equalVideo(IVideo node) {
        return mVideo.equalVideo(node);
    }

    /**
     * Returns the wrapped video's clone, not a new VideoProxy, so the copy is no longer wrapped.
     */
    @Override
    public IVideo clone() {
        return mVideo.clone();
    }

    @Override
    public void setVideoPlayTime(int time) {
        mVideo.setVideoPlayTime(time);
    }

    @Override
    public boolean isStartPlayWithHistory() {
        return mVideo.isStartPlayWithHistory();
    }

    @Override
    public void setStartPlayWithHistory(boolean historyFlag) {
        mVideo.setStartPlayWithHistory(historyFlag);
    }

    @Override
    public void setPlayOrder(int order) {
        mVideo.setPlayOrder(order);
    }

    @Override
    public void setChannelId(int channelId) {
        mVideo.setChannelId(channelId);
    }

    @Override
    public void setAlbumId(String albumId) {
        mVideo.setAlbumId(albumId);
    }

    @Override
    public void setIsLiveTrailer(boolean flag) {
        mVideo.setIsLiveTrailer(flag);
    }

    @Override
    public void setIsPreview(boolean flag) {
        mVideo.setIsPreview(flag);
    }

    @Override
    public void setPreviewTime(int previewTime) {
        mVideo.setPreviewTime(previewTime);
    }

    @Override
    public void setPreviewType(int previewType) {
        mVideo.setPreviewType(previewType);
    }

    @Override
    public void setTailTime(int tailTime) {
        mVideo.setTailTime(tailTime);
    }

    @Override
    public void setHeaderTime(int headerTime) {
        mVideo.setHeaderTime(headerTime);
    }

    @Override
    public void setAlbumName(String name) {
        mVideo.setAlbumName(name);
    }

    @Override
    public void setTvId(String tvId) {
        mVideo.setTvId(tvId);
    }

    @Override
    public void setSourceCode(String sourceCode) {
        mVideo.setSourceCode(sourceCode);
    }

    /**
     * Null-checked here, so a null wrapped video prints as "null" instead of throwing.
     */
    @Override
    public String toStringBrief() {
        return mVideo == null ? "null" : mVideo.toStringBrief();
    }

    @Override
    public String toLiveStringBrief() {
        return mVideo == null ? "null" : mVideo.toLiveStringBrief();
    }

    /**
     * A proxy prints exactly like its wrapped video. equals and hashCode are not overridden, so
     * two proxies around one video are still unequal.
     */
    @Override
    public String toString() {
        return mVideo == null ? "null" : mVideo.toString();
    }

    @Override
    public boolean isLive() {
        return mVideo.isLive();
    }

    @Override
    public long getLiveStartTime() {
        return mVideo.getLiveStartTime();
    }

    @Override
    public void setLiveStartTime(long liveStartTime) {
        mVideo.setLiveStartTime(liveStartTime);
    }

    @Override
    public long getLiveEndTime() {
        return mVideo.getLiveEndTime();
    }

    @Override
    public void setLiveEndTime(long liveEndTime) {
        mVideo.setLiveEndTime(liveEndTime);
    }

    @Override
    public boolean isShowLiveWatermark() {
        return mVideo.isShowLiveWatermark();
    }

    @Override
    public String getLiveNumber() {
        return mVideo.getLiveNumber();
    }

    @Override
    public String getLiveChannelId() {
        return mVideo.getLiveChannelId();
    }

    @Override
    public void setFocus(String focus) {
        mVideo.setFocus(focus);
    }

    @Override
    public String getMainActor() {
        return mVideo.getMainActor();
    }

    @Override
    public String getDirector() {
        return mVideo.getDirector();
    }

    @Override
    public boolean isSeries() {
        return mVideo.isSeries();
    }

    @Override
    public String getAlbumSubName() {
        return mVideo.getAlbumSubName();
    }

    @Override
    public void setAlbum(Album album) {
        mVideo.setAlbum(album);
    }

    @Override
    public void setLiveVipShowTrailer(boolean liveVipShowTrailer) {
        mVideo.setLiveVipShowTrailer(liveVipShowTrailer);
    }

    @Override
    public boolean isLiveVipShowTrailer() {
        return mVideo.isLiveVipShowTrailer();
    }

    @Override
    public Cast getCast() {
        return mVideo.getCast();
    }

    @Override
    public void setIsLive(boolean isLive) {
        mVideo.setIsLive(isLive);
    }

    @Override
    public int getPlayTime() {
        return mVideo.getPlayTime();
    }

    @Override
    public void setCast(Cast cast) {
        mVideo.setCast(cast);
    }

    @Override
    public void setAlbumDetailPic(String url) {
        mVideo.setAlbumDetailPic(url);
    }

    @Override
    public boolean isVipAuthorized() {
        return mVideo.isVipAuthorized();
    }

    @Override
    public void setVipAuthorized(boolean vipAuthorized) {
        mVideo.setVipAuthorized(vipAuthorized);
    }

    @Override
    public void setExtraImageUrl(String extraImageUrl) {
        mVideo.setExtraImageUrl(extraImageUrl);
    }

    @Override
    public String getExtraImageUrl() {
        return mVideo.getExtraImageUrl();
    }

    @Override
    public IStarValuePoint getCurrentStar() {
        return mVideo.getCurrentStar();
    }

    /**
     * Returned as the wrapped video gives it; this method makes no copy.
     */
    @Override
    public List<IStarValuePoint> getStarList() {
        return mVideo.getStarList();
    }

    @Override
    public boolean isVip() {
        return mVideo.isVip();
    }

    /**
     * Forwarded separately from setIsVip; each call reaches its own method on the wrapped video.
     */
    @Override
    public void setVip(boolean isVIP) {
        mVideo.setVip(isVIP);
    }

    @Override
    public boolean is3d() {
        return mVideo.is3d();
    }

    @Override
    public String getFocus() {
        return mVideo.getFocus();
    }

    @Override
    public AlbumType getAlbumType() {
        return mVideo.getAlbumType();
    }

    @Override
    public int getVipType() {
        return mVideo.getVipType();
    }

    @Override
    public boolean isFromSingleVideoLoop() {
        return mVideo.isFromSingleVideoLoop();
    }

    @Override
    public void setFromSingleVideoLoop(boolean fromSingle) {
        mVideo.setFromSingleVideoLoop(fromSingle);
    }

    @Override
    public String getFstFrmCover() {
        return mVideo.getFstFrmCover();
    }

    @Override
    public void setFstFrmCover(String fstFrmCover) {
        mVideo.setFstFrmCover(fstFrmCover);
    }

    @Override
    public void setAIWatchBIRecommendParams(AIWatchBIRecommendParams aiwatchRecomParams) {
        mVideo.setAIWatchBIRecommendParams(aiwatchRecomParams);
    }

    @Override
    public AIWatchBIRecommendParams getAIWatchBIRecommendParams() {
        return mVideo.getAIWatchBIRecommendParams();
    }

    @Override
    public String getShortName() {
        return mVideo.getShortName();
    }

    @Override
    public void setShortName(String shortName) {
        mVideo.setShortName(shortName);
    }

    @Override
    public void setCurrentStar(IStarValuePoint currentStar) {
        mVideo.setCurrentStar(currentStar);
    }

    @Override
    public void setStarList(List<IStarValuePoint> starList) {
        mVideo.setStarList(starList);
    }

    @Override
    public boolean isLiveShowWatermark() {
        return mVideo.isLiveShowWatermark();
    }

    /**
     * Keys are passed straight through, and the proxy gives them no meaning of its own.
     */
    @Override
    public void setValue(int key, Object value) {
        mVideo.setValue(key, value);
    }

    @Override
    public Object getValue(int key) {
        return mVideo.getValue(key);
    }

    @Override
    public int getStartPosition() {
        return mVideo.getStartPosition();
    }

    @Override
    public String getLiveProgramId() {
        return mVideo.getLiveProgramId();
    }

    @Override
    public long getPlayLength() {
        return mVideo.getPlayLength();
    }

    @Override
    public int getLiveType() {
        return mVideo.getLiveType();
    }

    @Override
    public int getDrmType() {
        return mVideo.getDrmType();
    }

    @Override
    public int getMediaType() {
        return mVideo.getMediaType();
    }

    /**
     * Returned as the wrapped video gives it; this method makes no copy.
     */
    @Override
    public Map<String, Object> getExtra() {
        return mVideo.getExtra();
    }

    @Override
    public boolean isOffline() {
        return mVideo.isOffline();
    }

    @Override
    public void setStartPosition(int position) {
        mVideo.setStartPosition(position);
    }

    @Override
    public void setLiveChannelId(String liveChannelId) {
        mVideo.setLiveChannelId(liveChannelId);
    }

    @Override
    public void setLiveProgramId(String liveProgramId) {
        mVideo.setLiveProgramId(liveProgramId);
    }

    @Override
    public void setLiveType(int liveType) {
        mVideo.setLiveType(liveType);
    }

    @Override
    public void setDrmType(int drmType) {
        mVideo.setDrmType(drmType);
    }

    @Override
    public void setIsVip(boolean isVip) {
        mVideo.setIsVip(isVip);
    }

    @Override
    public void setMediaType(int mediaType) {
        mVideo.setMediaType(mediaType);
    }

    @Override
    public void setExtra(Map<String, Object> extra) {
        mVideo.setExtra(extra);
    }

    @Override
    public void setPlayLength(long length) {
        mVideo.setPlayLength(length);
    }

    @Override
    public int getMediaSource() {
        return mVideo.getMediaSource();
    }

    @Override
    public void setMediaSource(int mediaSource) {
        mVideo.setMediaSource(mediaSource);
    }

    @Override
    public int getInteractType() {
        return mVideo.getInteractType();
    }

    @Override
    public void setInteractType(int type) {
        mVideo.setInteractType(type);
    }

    @Override
    public PaymentUnlockState getPaymentUnlockState() {
        return mVideo.getPaymentUnlockState();
    }
}
