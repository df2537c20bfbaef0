package com.norlelor.video.app.player.data.tree.base;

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
 * Tree node that is also an IVideo. Every IVideo method forwards to the wrapped video, so the node
 * keeps no video state of its own. Setters change the shared video object, and any other holder of
 * it sees the change.
 */
public class VideoItemNode extends BaseVideoNode implements IVideo {
    private static final String TAG = "Player/Lib/Data/VideoItemNode";
    /**
     * Assigned only in the constructor, so a node stays tied to one video for its whole life.
     */
    private IVideo mVideo;

    public VideoItemNode(@NonNull IVideo video) {
        mVideo = video;
    }

    @Override
    public Album getAlbum() {
        // Returns the wrapped video's own Album; no copy is made here.
        return mVideo.getAlbum();
    }

    @Override
    public void setSourceType(SourceType sourceType) {
        mVideo.setSourceType(sourceType);
    }

    @Override
    public void setVideoSource(VideoSource videoSource) {
        // Changes the source on the wrapped video itself. A loader that tags a video with its
        // node's source affects every holder of that video.
        mVideo.setVideoSource(videoSource);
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
    public void setDirectUrl(String url) {
        mVideo.setDirectUrl(url);
    }

    @Override
    public String getTvName() {
        return mVideo.getTvName();
    }

    @Override
    public boolean isLiveTrailer() {
        return mVideo.isLiveTrailer();
    }

    @Override
    public void copyFrom(Album album) {
        // Copies the album's data into the wrapped video, so every holder of that video sees the
        // change.
        mVideo.copyFrom(album);
    }

    @Override
    public void updatePushInfo(ApiResultVideoInfo apiVideoInfo) {
        mVideo.updatePushInfo(apiVideoInfo);
    }

    @Override
    public void updatePlayHistory(Album album) {
        mVideo.updatePlayHistory(album);
    }

    @Override
    public boolean equalAlbumId(IVideo video) {
        // Uses the wrapped video's comparison rule. A VideoItemNode may be passed, since it is
        // itself an IVideo.
        return mVideo.equalAlbumId(video);
    }

    @Override
    public boolean equalVideo(IVideo video) {
        // Same delegation as equalAlbumId. Node identity and tree position play no part.
        return mVideo.equalVideo(video);
    }

    @Override
    public IVideo clone() {
        // Clones the wrapped video, not this node. The result carries none of this node's parent
        // or child links.
        return mVideo.clone();
    }

    @Override
    public void setVideoPlayTime(int videoPlayTime) {
        mVideo.setVideoPlayTime(videoPlayTime);
    }

    @Override
    public boolean isStartPlayWithHistory() {
        return mVideo.isStartPlayWithHistory();
    }

    @Override
    public void setStartPlayWithHistory(boolean bValue) {
        mVideo.setStartPlayWithHistory(bValue);
    }

    @Override
    public void setPlayOrder(int playOrder) {
        mVideo.setPlayOrder(playOrder);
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
    public void setIsLiveTrailer(boolean isLiveTrailer) {
        mVideo.setIsLiveTrailer(isLiveTrailer);
    }

    @Override
    public void setIsPreview(boolean isPreview) {
        mVideo.setIsPreview(isPreview);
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
    public void setHeaderTime(int headTime) {
        mVideo.setHeaderTime(headTime);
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

    @Override
    public String toStringBrief() {
        // The prefix uses the node's hash, not the wrapped video's. The child count appears only
        // when non-zero. For example, 3 children gives "Player/Lib/Data/VideoItemNode@1f{,
        // children count=3, ", then the video's brief text and "}".
        StringBuilder builder = new StringBuilder();
        builder.append(TAG)
                .append("@").append(Integer.toHexString(hashCode())).append("{");
        if (getChildCount() > 0) {
            builder.append(", children count=").append(getChildCount()).append(", ");
        }
        builder.append(mVideo.toStringBrief());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public String toLiveStringBrief() {
        // Same layout as toStringBrief, with the video's live brief text.
        StringBuilder builder = new StringBuilder();
        builder.append(TAG)
                .append("@").append(Integer.toHexString(hashCode())).append("{");
        if (getChildCount() > 0) {
            builder.append(", children count=").append(getChildCount()).append(", ");
        }
        builder.append(mVideo.toLiveStringBrief());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public String toString() {
        // Same layout as toStringBrief, with the video's full toString text.
        StringBuilder builder = new StringBuilder();
        builder.append(TAG)
                .append("@").append(Integer.toHexString(hashCode())).append("{");
        if (getChildCount() > 0) {
            builder.append(", children count=").append(getChildCount()).append(", ");
        }
        builder.append(mVideo.toString());
        builder.append("}");
        return builder.toString();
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
    public void setAlbumDetailPic(String albumInfoSharePic) {
        mVideo.setAlbumDetailPic(albumInfoSharePic);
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

    @Override
    public List<IStarValuePoint> getStarList() {
        return mVideo.getStarList();
    }

    @Override
    public boolean isVip() {
        return mVideo.isVip();
    }

    @Override
    public void setVip(boolean isVip) {
        mVideo.setVip(isVip);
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
    public void setFromSingleVideoLoop(boolean isFromSingleVideoLoop) {
        mVideo.setFromSingleVideoLoop(isFromSingleVideoLoop);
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
    public void setAIWatchBIRecommendParams(AIWatchBIRecommendParams recommendParams) {
        mVideo.setAIWatchBIRecommendParams(recommendParams);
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
    public void setCurrentStar(IStarValuePoint starValuePoint) {
        mVideo.setCurrentStar(starValuePoint);
    }

    @Override
    public void setStarList(List<IStarValuePoint> starList) {
        // Hands the list to the wrapped video; this node keeps no reference to it.
        mVideo.setStarList(starList);
    }

    @Override
    public boolean isLiveShowWatermark() {
        return mVideo.isLiveShowWatermark();
    }

    @Override
    public void setValue(int key, Object value) {
        // Key-value storage lives on the wrapped video. A value set through one node can be read
        // back by any other holder of that video.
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

    @Override
    public Map<String, Object> getExtra() {
        // Returns whatever map the wrapped video returns; this node adds no copy of its own.
        return mVideo.getExtra();
    }

    @Override
    public boolean isOffline() {
        return mVideo.isOffline();
    }

    @Override
    public void setStartPosition(int start) {
        mVideo.setStartPosition(start);
    }

    @Override
    public void setLiveChannelId(String channelId) {
        mVideo.setLiveChannelId(channelId);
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
    public void setMediaType(int type) {
        mVideo.setMediaType(type);
    }

    @Override
    public void setExtra(Map<String, Object> extra) {
        // Hands the map straight to the wrapped video; this node neither copies nor keeps it.
        mVideo.setExtra(extra);
    }

    @Override
    public void setPlayLength(long playLength) {
        mVideo.setPlayLength(playLength);
    }

    @Override
    public int getMediaSource() {
        return mVideo.getMediaSource();
    }

    @Override
    public void setMediaSource(int source) {
        mVideo.setMediaSource(source);
    }

    @Override
    public int getInteractType() {
        return mVideo.getInteractType();
    }

    @Override
    public void setInteractType(int interactType) {
        mVideo.setInteractType(interactType);
    }

    @Override
    public PaymentUnlockState getPaymentUnlockState() {
        return mVideo.getPaymentUnlockState();
    }
}
