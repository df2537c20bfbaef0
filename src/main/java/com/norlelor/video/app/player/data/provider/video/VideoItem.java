package com.norlelor.video.app.player.data.provider.video;

import android.util.SparseArray;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Cast;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.app.player.data.VideoChecker;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.payment.PaymentUtils;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.constants.PaymentUnlockState;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VideoItem implements IVideo, Serializable, Cloneable
{
    /**
     * Built once from the identity hash code at construction.
     */
    private String TAG = "Player/data/VideoItem@" + Integer.toHexString(System.identityHashCode(this));

    private static final long serialVersionUID = -3151368508101331361L;

    private String mAlbumName; // mAlbum name or sub name
    private String mShortName;
    private boolean mIsVip;
    private boolean mIsFlower;
    private boolean mIsPreview;
    private int mPreviewTime;
    private int mPreviewType = 0;
    private int mTailTime;
    private int mHeaderTime;

    // play length used for startup ad sources
    private long mPlayLength;

    private boolean mStartPlayWithHistory = false;

    private AlbumType mAlbumType;

    private Album mAlbum;

    private boolean mIsLiveTrailer;

    private SourceType mSourceType = SourceType.UNKNOWN;

    //if from SingleMovieLoop
    private boolean mFromSingleVideoLoop = false;

    private String mDirectUrl; // direct url

    private String mFocus;

    private String mExtraImageUrl;

    //首帧图
    private String mFstFrmCover;

    private VideoSource mVideoSource = VideoSource.UNKNOWN;

    private int mMediaSource = 0;

    //视频类型
    private int mMediaType;

    private List<IStarValuePoint> mStarList;
    private IStarValuePoint mCurrentStar;
    /**
     * Guards mStarList and mCurrentStar. It is final, and a clone shares it with the original.
     */
    private final Object mStarInfoLock = new Object();

    /**
     * Excluded from serialization, so it is null after deserialization until set again.
     */
    private transient SparseArray<String> mVrsVidMap;

    private Map<String, Object> mExtraInfo;

    private SparseArray<Object> mValueMap = new SparseArray<Object>();

    private AIWatchBIRecommendParams aiWatchBIRecommendParams;

    private boolean mIsVipAuthorized;
    private boolean mIsShowLiveWatermark = false;
    private boolean mIsLiveVipShowTrailer = false;

    /**
     * @param album include info of video and album
     * @throws IllegalArgumentException if album is null
     */
    public VideoItem(Album album)
    {
        // Every accessor below assumes a non-null album, so a null one is rejected here.
        if (album == null)
        {
            throw new IllegalArgumentException("IllegalArgument album=null");
        }

        initVideoItem(album);
    }

    private void initVideoItem(Album album)
    {
        mAlbum = album;
        mAlbumType = mAlbum.getType();
        updateMVar(album);
    }

    /**
     * Recomputes the cached fields from the album. Called from the constructor, copyFrom and
     * setAlbum, it overwrites any earlier setVip, setAlbumName or setShortName value.
     */
    private void updateMVar(Album album)
    {
        mAlbumType = album.getType();
        mAlbumName = album.getAlbumSubName();
        // VIP is true if any one of single-pay, VIP-for-account or coupon holds.
        mIsVip = album.isSinglePay() || album.isVipForAccount() || album.isCoupon();
        mIsFlower = album.isFlower();

        mShortName = album.shortName;
    }

    @Override
    public Album getAlbum()
    {
        return mAlbum;
    }

    @Override
    public boolean is3d()
    {
        return mAlbum.is3D();
    }

    @Override
    public boolean isLiveVipShowTrailer()
    {
        return mIsLiveVipShowTrailer;
    }

    @Override
    public void setLiveVipShowTrailer(boolean flag)
    {
        mIsLiveVipShowTrailer = flag;
    }

    @Override
    public Cast getCast()
    {
        return mAlbum.cast;
    }

    @Override
    public void setAlbumDetailPic(String url)
    {
        mAlbum.pic = url;
    }

    @Override
    public void setCast(Cast cast)
    {
        mAlbum.cast = cast;
    }

    @Override
    public int getEndTime()
    {
        boolean skipHT = PlayerSettings.getSkipVideoHeaderAndTail();
        boolean isPreview = isPreview();
        int previewTime = getPreviewTime();
        int endTime;

        // -1 means no forced end. A preview only limits playback when its time is positive.
        if (isPreview && previewTime > 0)
        {
            endTime = previewTime;
        } else
        {
            endTime = -1;
        }

        // Worked case with skipping on: preview 360000 and tail 300000 gives 300000. Preview
        // 200000 stays 200000 because it already ends first. With no preview, the end is -1 and
        // the tail replaces it.
        int tailerTime = getTailTime();
        // the tail only ends playback earlier when skipping is enabled
        if (skipHT && tailerTime > 0 && (endTime > 0 && endTime > tailerTime || endTime == -1))
        {
            endTime = tailerTime;
        }

        int videoPlayTime = getVideoPlayTime();
        LogUtils.d(TAG, "getEndTime() skip=", skipHT, ", preview=", isPreview, ", tailer=", tailerTime, ", previewTime=", previewTime, ", history=", videoPlayTime,
                " return ", endTime);

        return endTime;
    }

    @Override
    public long getPlayLength()
    {
        LogUtils.d(TAG, "getPlayLength=", mPlayLength);
        long playLength;
        // Startup ads use the length set by setPlayLength. Every other source derives it from the
        // album.
        if (mSourceType == SourceType.STARTUP_AD)
        {
            playLength = mPlayLength;
        } else
        {
            // Unparseable or missing len gives -1, which is not scaled. "90" becomes 90000 ms.
            playLength = AbTestUtils.parseLong(mAlbum.len, -1L);
            // album length is in seconds
            if (playLength > 0L)
            {
                playLength *= 1000L;
            }
        }
        return playLength;
    }

    @Override
    public int getTvSets()
    {
        return mAlbum.tvsets;
    }

    @Override
    public int getTvCount()
    {
        return mAlbum.tvCount;
    }

    @Override
    public void setTvCount(int count)
    {
        mAlbum.tvCount = count;
    }

    @Override
    public String getSourceCode()
    {
        return mAlbum.sourceCode;
    }

    @Override
    public boolean isSourceType()
    {
        return mAlbum.isSourceType();
    }

    @Override
    public String getTvId()
    {
        return mAlbum.tvQid;
    }

    @Override
    public String getVid()
    {
        return mAlbum.vid;
    }

    @Override
    public boolean isTvSeries()
    {
        // A source-type album is never treated as a series here, even when isSeries is true.
        return mAlbum.isSeries() && !mAlbum.isSourceType();
    }

    @Override
    public int getPlayOrder()
    {
        // Non-series items always report -1.
        int playOrder = -1;
        if (isTvSeries())
        {
            playOrder = mAlbum.order;
        }

        LogUtils.d(TAG, "getPlayOrder() return ", playOrder, ", series=", isTvSeries());
        return playOrder;
    }

    @Override
    public int getVideoPlayTime()
    {
        // Converts the album's seconds to milliseconds, e.g. 125 s gives 125000. Zero and negative
        // values pass through unscaled, so 0 and -1 keep their meaning.
        return (mAlbum.playTime <= 0) ? mAlbum.playTime : (mAlbum.playTime * 1000);
    }

    @Override
    public String getAlbumId()
    {
        return mAlbum.qpId;
    }

    @Override
    public boolean isExclusive()
    {
        return mAlbum.isExclusivePlay();
    }

    @Override
    public int getChannelId()
    {
        return mAlbum.chnId;
    }

    @Override
    public String getDirectUrl()
    {
        return mDirectUrl;
    }

    @Override
    public ContentType getContentType()
    {
        return mAlbum.getContentType();
    }

    @Override
    public String getEventId()
    {
        return mAlbum.eventId;
    }

    @Override
    public String getIssueTime()
    {
        return mAlbum.time;
    }

    @Override
    public boolean isVip()
    {
        return mIsVip;
    }

    @Override
    public void setVip(boolean isVip)
    {
        LogUtils.d(TAG, "setVip ", isVip);
        mIsVip = isVip;
    }

    @Override
    public String getAlbumName()
    {
        return mAlbumName;
    }

    @Override
    public String getAlbumPic()
    {
        return mAlbum.pic;
    }

    @Override
    public String getTvName()
    {
        return mAlbum.tvName;
    }

    @Override
    public boolean isPreview()
    {
        return mIsPreview;
    }

    @Override
    public boolean isFlower()
    {
        return mIsFlower;
    }

    @Override
    public int getPreviewTime()
    {
        return mPreviewTime;
    }

    @Override
    public int getPreviewType()
    {
        return mPreviewType;
    }

    @Override
    public int getTailTime()
    {
        return mTailTime;
    }

    @Override
    public int getHeaderTime()
    {
        return mHeaderTime;
    }

    @Override
    public boolean isStartPlayWithHistory()
    {
        return mStartPlayWithHistory;
    }

    @Override
    public void setStartPlayWithHistory(boolean isStartPlayWithHistory)
    {
        mStartPlayWithHistory = isStartPlayWithHistory;
    }

    @Override
    public void setVideoPlayTime(int playTime)
    {

        LogUtils.d(TAG, "setVideoPlayTime(" + playTime + ")");
        // The album keeps whole seconds, so integer division drops the remainder: 1999 ms is
        // stored as 1 s and read back as 1000 ms. Any value from 1 to 999 ms is stored as 0. Zero
        // and negative values are stored unchanged.
        mAlbum.playTime = (playTime <= 0) ? playTime : (playTime / 1000);
    }

    @Override
    public void setDirectUrl(String url)
    {
        mDirectUrl = url;
    }

    @Override
    public void setPlayOrder(int valIndex)
    {
        // The order is ignored unless the item is a series that is not a source type.
        if (isTvSeries())
        {
            mAlbum.order = valIndex;
        }
    }

    @Override
    public void setChannelId(int channelId)
    {
        LogUtils.d(TAG, "setVrsChannelId(" + channelId + ")");
        mAlbum.chnId = channelId;
    }

    @Override
    public void setSourceCode(String sourceCode)
    {
        LogUtils.d(TAG, "setSourceCode = " + sourceCode);
        mAlbum.sourceCode = sourceCode;
    }

    @Override
    public void copyFrom(Album new_album)
    {
        LogUtils.d(TAG, ">>copyFrom");
        // Fields are copied into the existing mAlbum, so every holder of that Album reference sees
        // the change. The cached fields are then taken from new_album.
        VideoUtils.copyAlbumInfo(mAlbum, new_album);
        updateMVar(new_album);

        LogUtils.d(TAG, "<<copyFrom");
    }

    /**
     * Equal only when both are VideoItems, this one has an album, and qpId, tvQid and vid each
     * match. A null matches only a null. With a null album the result is false, even against
     * itself.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean isEqual = false;
        if (o instanceof VideoItem)
        {
            VideoItem album = (VideoItem) o;
            if (mAlbum != null)
            {
                isEqual = true;
                isEqual &= (mAlbum.qpId == null && album.getAlbumId() == null)
                        || (mAlbum.qpId != null && mAlbum.qpId.equals(album.getAlbumId()));
                isEqual &= (mAlbum.tvQid == null && album.getTvId() == null)
                        || (mAlbum.tvQid != null && mAlbum.tvQid.equals(album.getTvId()));
                isEqual &= (mAlbum.vid == null && album.getVid() == null)
                        || (mAlbum.vid != null && mAlbum.vid.equals(album.getVid()));

                LogUtils.d(TAG, "equals: ", mAlbum.qpId, ":", album.getAlbumId(), ", ", mAlbum.tvQid, ":", album.getTvId(), ", ", mAlbum.vid, ":", album.getVid(), ", result=", isEqual);
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        if (mAlbum == null)
        {
            return 0;
        }
        int result = mAlbum.qpId != null ? mAlbum.qpId.hashCode() : 0;
        result = 31 * result + (mAlbum.tvQid != null ? mAlbum.tvQid.hashCode() : 0);
        result = 31 * result + (mAlbum.vid != null ? mAlbum.vid.hashCode() : 0);
        return result;
    }

    /**
     * Compare this video item with other video item
     *
     * @param another video item
     * @return true if albumId of this item equals albumId of input
     */
    @Override
    public boolean equalAlbumId(IVideo another)
    {
        // Unlike equals, a null qpId here never matches, even when the other qpId is also null.
        boolean isEqual = false;
        if (another != null && mAlbum.qpId != null)
        {
            isEqual = mAlbum.qpId.equals(another.getAlbumId());
        }

        LogUtils.d(TAG, "equalAlbumId() return " + isEqual + ", me=" + mAlbum.qpId + ", in=" + (another != null ? another.getAlbumId() : "NULL"));
        return isEqual;
    }

    /**
     * Compare this video item with other video item
     *
     * @param another video item
     * @return true if videoId of this item equals videoId of input
     */
    @Override
    public boolean equalVideo(IVideo another)
    {
        // A null tvQid never matches. This compares tvQid only, not vid or qpId.
        boolean isEqual = false;
        if (another != null && mAlbum.tvQid != null)
        {
            isEqual = mAlbum.tvQid.equals(another.getTvId());
        }

        return isEqual;
    }

    @Override
    public boolean isLiveTrailer()
    {
        return mIsLiveTrailer;
    }

    @Override
    public void setIsLiveTrailer(boolean isLiveTrailer)
    {
        mIsLiveTrailer = isLiveTrailer;
    }

    @Override
    public void setIsPreview(boolean isPreview)
    {
        LogUtils.d(TAG, "setIsPreview(" + isPreview + ")");
        mIsPreview = isPreview;
    }

    @Override
    public void setPreviewTime(int PreviewTime)
    {
        LogUtils.d(TAG, "setPreviewTime(" + PreviewTime + ")");
        this.mPreviewTime = PreviewTime;
    }

    @Override
    public void setPreviewType(int previewType)
    {
        LogUtils.d(TAG, "setPreviewType(" + previewType + ")");
        mPreviewType = previewType;
    }

    @Override
    public void setHeaderTime(int HeaderTime)
    {
        LogUtils.d(TAG, "setHeaderTime(" + HeaderTime + ")");
        // mHeaderTime keeps exact milliseconds. The album copy is truncated, e.g. 90500 becomes
        // 90.
        this.mHeaderTime = HeaderTime;
        mAlbum.startTime = HeaderTime / 1000;// album keeps seconds while this item keeps milliseconds
    }

    @Override
    public void setTailTime(int TailTime)
    {
        LogUtils.d(TAG, "setTailTime(" + TailTime + ")");
        // Same truncation as the header: 125999 becomes 125 on the album.
        this.mTailTime = TailTime;
        mAlbum.endTime = TailTime / 1000;// album keeps seconds while this item keeps milliseconds
    }

    @Override
    public void setAlbumName(String albumName)
    {
        // Sets both the album's name and the cached name. updateMVar later replaces the cached one
        // with the album sub name.
        mAlbum.name = albumName;
        mAlbumName = albumName;
    }

    @Override
    public void setTvId(String tv_id)
    {
        mAlbum.tvQid = tv_id;
    }

    @Override
    public IVideo clone()
    {
        LogUtils.d(TAG, "VideoItem clone! ");
        VideoItem cloned = null;
        try
        {
            // The class implements Cloneable, so super.clone does not throw here. TAG is copied as
            // is, so the clone logs under the original's hash text.
            cloned = (VideoItem) super.clone();

            // The album and the value map are copied. The star fields, lock object, extra map and
            // AI params stay shared with the original.
            cloned.mAlbum = this.mAlbum.copy();
            // SparseArray.clone copies the mappings, but the stored values are the same objects.
            cloned.mValueMap = mValueMap.clone();
            // mVrsVidMap is transient, so it may be null after deserialization.
            if (mVrsVidMap != null)
            {
                cloned.mVrsVidMap = mVrsVidMap.clone();
            }
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }

        return cloned;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoItem@").append(Integer.toHexString(hashCode())).append("{");

        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", positiveId=").append(mAlbum.positiveId);
        sb.append(", mVideoSource=").append(mVideoSource);
        sb.append(", mIsTrailer=").append(mIsLiveTrailer);
        sb.append(", mSourceType=").append(mSourceType);
        sb.append(", getType()=").append(mAlbum.getType());
        sb.append(", albumName=").append(getAlbumName());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", isSeries()=").append(mAlbum.isSeries());
        sb.append(", sourceCode=").append(mAlbum.sourceCode);
        sb.append(", playOrder=").append(mAlbum.order);
        sb.append(", getAlbumSubName()=").append(mAlbum.getAlbumSubName());
        sb.append(", isVip=").append(mIsVip);
        sb.append(", isPurchase()=").append(mAlbum.isPurchase());
        sb.append(", isPreview=").append(mIsPreview);
        sb.append(", previewTime=").append(mPreviewTime);
        sb.append(", isExclusive()=").append(mAlbum.isExclusivePlay());
        sb.append(", pic=").append(mAlbum.pic);
        sb.append(", tvPic=").append(mAlbum.tvPic);
        sb.append(", fstFrmCover=").append(mFstFrmCover);
        sb.append(", issueTime=").append(mAlbum.time);
        sb.append(", playCount=").append(mAlbum.pCount);
        sb.append(", playLength=").append(mAlbum.len);
        sb.append(", default definition=").append(mAlbum.vid);
        sb.append(", channelId=").append(mAlbum.chnId);
        sb.append(", channelName=").append(mAlbum.chnName);
        sb.append(", liveChannelId=").append(mAlbum.live_channelId);
        sb.append(", startTime=").append(mAlbum.startTime);
        sb.append(", endTime=").append(mAlbum.endTime);
        sb.append(", headerTime=").append(mHeaderTime);
        sb.append(", tailTime=").append(mTailTime);
        sb.append(", tvCount=").append(mAlbum.tvCount);
        sb.append(", tvSets=").append(mAlbum.tvsets);
        sb.append(", playTime=").append(mAlbum.playTime <= 0 ? mAlbum.playTime : (mAlbum.playTime * 1000));
        sb.append(", isSinglePay=").append(mAlbum.isSinglePay());
        sb.append(", isVipForAccount=").append(mAlbum.isVipForAccount());
        sb.append(", isCoupon=").append(mAlbum.isCoupon());
        sb.append(", isFlower=").append(mIsFlower);
        sb.append(", vipType=").append(mAlbum.vipType);
        sb.append(", epVipType=").append(mAlbum.epVipType);
        sb.append(", getContentType=").append(mAlbum.getContentType())
                .append(" ").append(mAlbum.contentType);
        sb.append(", drmType=").append(mAlbum.getDrmType());
        sb.append(", isIntertrustDRM=").append(getDrmType() == 101);
        sb.append(", interactType=").append(mAlbum.interactType);
        sb.append(", hot=").append(mAlbum.hot);
        sb.append(", hotSwitch=").append(mAlbum.hotSwitch);
        sb.append(", unlockable=").append(mAlbum.unlockable);
        sb.append("}");

        return sb.toString();
    }

    @Override
    public String toStringBrief()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoItem@").append(Integer.toHexString(hashCode())).append("{");

        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", positiveId=").append(mAlbum.positiveId);
        sb.append(", liveChannelId=").append(mAlbum.live_channelId);
        sb.append(", getType=").append(mAlbum.getType());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", isSeries=").append(mAlbum.isSeries());
        sb.append(", isSourceType=").append(mAlbum.isSourceType());
        sb.append(", sourceCode=").append(mAlbum.sourceCode);
        sb.append(", playOrder=").append(mAlbum.order);
        sb.append(", tvCount=").append(mAlbum.tvCount);
        sb.append(", tvSet=").append(mAlbum.tvsets);
        sb.append(", channelId=").append(mAlbum.chnId);
        sb.append(", isLive=").append(mAlbum.isLive);
        sb.append(", isVip=").append(mIsVip);
        sb.append(", vipType=").append(mAlbum.vipType);
        sb.append(", epVipType=").append(mAlbum.epVipType);
        sb.append(", contentType=").append(mAlbum.getContentType());
        sb.append(", playTime=").append(mAlbum.playTime);
        sb.append(", drmType=").append(mAlbum.getDrmType());

        sb.append(", VideoSource=").append(mVideoSource);
        sb.append(", DirectUrl=").append(mDirectUrl);

        sb.append(", interactType=").append(mAlbum.interactType);
        sb.append(", fstFrmCover=").append(mFstFrmCover);

        sb.append(", pic=").append(mAlbum.pic);

        sb.append("}");

        return sb.toString();
    }

    @Override
    public String toLiveStringBrief()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoItem@").append(Integer.toHexString(hashCode())).append("{");
        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", getType()=").append(mAlbum.getType());
        sb.append(", albumName=").append(getAlbumName());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", liveChannelId=").append(mAlbum.live_channelId);
        sb.append(", program_id=").append(mAlbum.program_id);
        sb.append(", liveNumber=").append(mAlbum.liveNumber);
        sb.append(", watermark=").append(isShowLiveWatermark());
        sb.append(", liveStartTime=").append(mAlbum.sliveTime);
        sb.append(", liveEndTime=").append(mAlbum.eliveTime);
        sb.append(", liveStartTimeFormat=").append(TimeUtils.formatDateTime(StringUtils2.parseLong(mAlbum.sliveTime)));
        sb.append(", liveEndTimeFormat=").append(TimeUtils.formatDateTime(StringUtils2.parseLong(mAlbum.eliveTime)));
        sb.append(", isVip=").append(mIsVip);
        sb.append(", vipType=").append(mAlbum.vipType);
        sb.append(", epVipType=").append(mAlbum.epVipType);
        sb.append(", channelId=").append(mAlbum.chnId);
        sb.append(", isLive=").append(mAlbum.isLive);
        sb.append(", mDirectUrl=").append(mDirectUrl);
        sb.append(", interactType=").append(mAlbum.interactType);
        sb.append(", isLiveTrailer=").append(isLiveTrailer());
        sb.append(", isLiveVipShowTrailer=").append(isLiveVipShowTrailer());
        sb.append(", fstFrmCover=").append(mFstFrmCover);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean isLive()
    {
        // Carousel sources count as live even when the album flag is not 1.
        return (mAlbum.isLive == 1) || mSourceType == SourceType.CAROUSEL;
    }

    @Override
    public String getLiveChannelId()
    {
        return mAlbum.live_channelId;
    }

    @Override
    public long getLiveStartTime()
    {
        // Returns -1 when sliveTime cannot be parsed. setLiveStartTime writes decimal text, so a
        // set value reads back unchanged.
        return AbTestUtils.parseLong(mAlbum.sliveTime, -1L);
    }

    @Override
    public void setLiveStartTime(long start)
    {
        mAlbum.sliveTime = Long.toString(start);
    }

    @Override
    public String getFocus()
    {
        return mFocus;
    }

    @Override
    public void setFocus(String focus)
    {
        mFocus = focus;
    }

    @Override
    public void setAlbumId(String albumId)
    {
        mAlbum.qpId = albumId;
    }

    @Override
    public void updatePlayHistory(Album vrsAlbum)
    {
        LogUtils.d(TAG, "updateVrsPlayHistory() begin local:", AbTestUtils.describeAlbum(mAlbum));
        LogUtils.d(TAG, "updateVrsPlayHistory() from:", AbTestUtils.describeAlbum(vrsAlbum));

        // History is merged only when the remote album has the same non-null qpId. A different or
        // missing album falls to the else branch, where a series restarts from order 1.
        if (vrsAlbum != null && vrsAlbum.qpId != null && vrsAlbum.qpId.equals(mAlbum.qpId))
        {
            // tvQid is compared null-safe. When it differs, nothing local is changed.
            if (StringUtils2.equalsNullSafe(mAlbum.tvQid, vrsAlbum.tvQid))
            {
                // keep order
                if (isTvSeries())
                    mAlbum.order = vrsAlbum.order;

                //update vid only if not empty
                if (!StringUtils2.isAllEmpty(vrsAlbum.vid))
                    mAlbum.vid = vrsAlbum.vid;

                // A negative local playTime means no local position yet, so the remote value is
                // taken and playback is marked to start from history. A remote 0 is then turned
                // into -1 below, but the flag stays set.
                if (mAlbum.playTime < 0)
                {
                    mAlbum.playTime = vrsAlbum.playTime;
                    mStartPlayWithHistory = true;
                }
                // 0 is normalised to -1, so a zero position is never kept after this merge.
                if (mAlbum.playTime == 0)
                    mAlbum.playTime = -1;
            } else
            {
                LogUtils.d(TAG, "updateVrsPlayHistory(): tvid not same");
            }
            LogUtils.d(TAG, "updateVrsPlayHistory() end local:", AbTestUtils.describeAlbum(mAlbum));
        } else
        {
            LogUtils.e(TAG, "updateVrsPlayHistory() info not right");
            if (isTvSeries())
                mAlbum.order = 1; // play from the first item
        }
    }

    @Override
    public void updatePushInfo(ApiResultVideoInfo result)
    {
        if (result == null || result.getAlbum() == null)
        {
            LogUtils.e(TAG, "updatePushInfo: info|album is null");
            return;
        }

        LogUtils.d(TAG, "updatePushInfo: original mAlbum=", AbTestUtils.describeAlbum(mAlbum));
        Album pushAlbum = result.getAlbum();
        LogUtils.d(TAG, "updatePushInfo: pushAlbum=", AbTestUtils.describeAlbum(pushAlbum));
        // tvQid
        if (!VideoChecker.isValidTvId(mAlbum.tvQid))
        {
            mAlbum.tvQid = pushAlbum.tvQid;
        }
        // isVip && mAlbumName
        mIsVip = pushAlbum.isPurchase();
        mAlbumName = pushAlbum.getAlbumSubName();
        // tvName
        mAlbum.tvName = pushAlbum.getAlbumSubTvName();
        // desc is cleared rather than copied from the push album.
        mAlbum.desc = null;
        // vid
        if (!VideoChecker.isValidVid(mAlbum.vid))
        {
            if (!VideoChecker.isValidVid(pushAlbum.vid))
            {//auto-repair
                mAlbum.vid = "12345678912345678912345678912345";
            } else
            {
                mAlbum.vid = pushAlbum.vid;
            }
        }
        // isSeries
        mAlbum.isSeries = pushAlbum.isSeries;
        // chnId
        mAlbum.chnId = pushAlbum.chnId;
        // tvCount
        mAlbum.tvCount = pushAlbum.tvCount;
        // is3D
        mAlbum.is3D = pushAlbum.is3D;
        // exclusive
        mAlbum.exclusive = pushAlbum.exclusive;
        // isVip && purchase
        mAlbum.isPurchase = pushAlbum.isPurchase;
        //albumId
        if (!VideoChecker.isValidAlbumId(mAlbum.qpId))
        {
            mAlbum.qpId = pushAlbum.qpId;
        }
        // len
        mAlbum.len = pushAlbum.len;
        // sourceCode
        mAlbum.sourceCode = pushAlbum.sourceCode;

        LogUtils.d(TAG, "updatePushInfo: updated mAlbum=", AbTestUtils.describeAlbum(mAlbum));
    }

    @Override
    public AlbumType getAlbumType()
    {
        return mAlbumType;
    }

    @Override
    public long getLiveEndTime()
    {
        // Same rule as the start time: unparseable text gives -1.
        return AbTestUtils.parseLong(mAlbum.eliveTime, -1L);
    }

    @Override
    public void setLiveEndTime(long end)
    {
        mAlbum.eliveTime = Long.toString(end);
    }

    @Override
    public boolean isShowLiveWatermark()
    {
        // The comparison ignores case, so "TRUE" counts. It also tolerates a null album.
        return mAlbum != null && mAlbum.watermark != null && mAlbum.watermark.toLowerCase().equals("true");
    }

    @Override
    public String getLiveNumber()
    {
        return mAlbum.liveNumber;
    }

    @Override
    public String getAlbumSubName()
    {
        return mAlbum == null ? null : mAlbum.getAlbumSubName();
    }

    @Override
    public String getDirector()
    {
        return mAlbum != null && mAlbum.cast != null ? mAlbum.cast.director : null;
    }

    @Override
    public String getMainActor()
    {
        return mAlbum != null && mAlbum.cast != null ? mAlbum.cast.mainActor : null;
    }

    @Override
    public boolean isSeries()
    {
        return mAlbum.isSeries();
    }

    @Override
    public void setAlbum(Album album)
    {
        // Replaces the Album reference outright. album must be non-null, because updateMVar
        // dereferences it.
        mAlbum = album;
        // carousel sources are always live
        if (mSourceType == SourceType.CAROUSEL)
        {
            // This mutates the caller's Album object as well.
            mAlbum.isLive = 1;
        }
        updateMVar(mAlbum);
    }

    @Override
    public boolean isVipAuthorized()
    {
        return mIsVipAuthorized;
    }

    @Override
    public void setVipAuthorized(boolean isVipAuthorized)
    {
        mIsVipAuthorized = isVipAuthorized;
    }

    @Override
    public VideoKind getKind()
    {
        // A VIDEO-type album maps to single, episode or source by its series and source flags. An
        // ALBUM-type album maps to episode or source. A null album or any other type falls back to
        // VIDEO_SINGLE.
        VideoKind kind;
        if (mAlbum == null)
        {
            kind = VideoKind.VIDEO_SINGLE;
        } else if (mAlbum.type == AlbumType.VIDEO.getValue())
        {
            if (!mAlbum.isSeries() && !mAlbum.isSourceType())
            {
                kind = VideoKind.VIDEO_SINGLE;
            } else if (mAlbum.isSeries() && !mAlbum.isSourceType())
            {
                kind = VideoKind.VIDEO_EPISODE;
            } else
            {
                kind = VideoKind.VIDEO_SOURCE;
            }
        } else if (mAlbum.type == AlbumType.ALBUM.getValue())
        {
            kind = !mAlbum.isSourceType() ? VideoKind.ALBUM_EPISODE : VideoKind.ALBUM_SOURCE;
        } else
        {
            LogUtils.d(TAG, "getVideoAlbumKind  unhanlded  albumType", mAlbumType);
            kind = VideoKind.VIDEO_SINGLE;
        }
        return kind;
    }

    @Override
    public void setSourceType(SourceType sourceType)
    {
        // A null value is ignored and the previous source type is kept.
        if (sourceType != null)
        {
            mSourceType = sourceType;
        } else
        {
            LogUtils.e(TAG, "setSourceType is null, mSourceType=", mSourceType);
        }
    }

    @Override
    public int getPlayTime()
    {
        // Raw album value in seconds, unlike getVideoPlayTime, which returns milliseconds.
        return mAlbum.playTime;
    }

    @Override
    public void setIsLive(boolean isLive)
    {
        if (isLive)
        {
            mAlbum.isLive = 1;
        } else
        {
            mAlbum.isLive = 0;
        }
    }

    public String convert()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("{");
        sb.append("qpId=").append(mAlbum.qpId);
        sb.append(", tvQid=").append(mAlbum.tvQid);
        sb.append(", live_channelId=").append(mAlbum.live_channelId);
        sb.append(", vid=").append(mAlbum.vid);
        sb.append(", is3D=").append(mAlbum.is3D);
        sb.append(", isVipAlbum=").append(mIsVip);
        sb.append(", isPurchase()=").append(mAlbum.isPurchase());
        sb.append(", isSinglePay()=").append(mAlbum.isSinglePay());
        sb.append(", isVipForAccount()=").append(mAlbum.isVipForAccount());
        sb.append(", isVipVideo()=").append(mAlbum.isVipVideo());
        sb.append(", getType()=").append(mAlbum.getType());
        sb.append(", albumName=").append(getAlbumName());
        sb.append(", tvName=").append(mAlbum.tvName);
        sb.append(", isSeries()=").append(mAlbum.isSeries());
        sb.append(", sourceCode=").append(mAlbum.sourceCode);
        sb.append(", playOrder=").append(mAlbum.order);
        sb.append(", playTime=").append(mAlbum.playTime <= 0 ? mAlbum.playTime : (mAlbum.playTime * 1000));
        sb.append(", mAlbumType=").append(mAlbumType);
        sb.append(", getContentType=").append(mAlbum.getContentType());
        sb.append(", isIntertrustDRM=").append(getDrmType() == 101);
        sb.append(", isFromSingleMovieLoop=").append(isFromSingleVideoLoop());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int getDrmType()
    {
        // maps the album drm type to the player drm type
        int drmType;
        // Album drm type 2 maps to 101 and 3 to 102. Anything else maps to 100. toString and
        // convert test for 101.
        switch (mAlbum.getDrmType())
        {
            case 2:
                drmType = 101;
                break;
            case 3:
                drmType = 102;
                break;
            default:
                drmType = 100;
                break;
        }
        return drmType;
    }

    @Override
    public String getExtraImageUrl()
    {
        return mExtraImageUrl;
    }

    @Override
    public IStarValuePoint getCurrentStar()
    {
        synchronized (mStarInfoLock)
        {
            return mCurrentStar;
        }
    }

    @Override
    public List<IStarValuePoint> getStarList()
    {
        synchronized (mStarInfoLock)
        {
            // The lock guards the reference only. Callers get the same list object, not a copy.
            return mStarList;
        }
    }

    @Override
    public void setExtraImageUrl(String url)
    {
        mExtraImageUrl = url;
    }

    @Override
    public Map<String, Object> getExtra()
    {
        return mExtraInfo;
    }

    @Override
    public String getLiveProgramId()
    {
        return mAlbum.tvQid;
    }

    @Override
    public int getLiveType()
    {
        int liveType;
        // Carousel reports 3, the live and push-live sources report 2, and everything else reports
        // 0.
        switch (mSourceType)
        {
            case CAROUSEL:
                liveType = 3;
                break;
            case LIVE:
            case PUSH_LIVE:
            case PUSH_QRCODE_LIVE:
                liveType = 2;
                break;
            default:
                liveType = 0;
                break;
        }
        return liveType;
    }

    @Override
    public int getStartPosition()
    {
        // Starts from history in milliseconds, e.g. 30 s gives 30000. With no history, the result
        // is -1 when header and tail skipping is on, otherwise 0.
        int startPosition = getVideoPlayTime();
        if (startPosition <= 0)
        {
            if (PlayerSettings.getSkipVideoHeaderAndTail())
            {
                startPosition = -1;
            } else
            {
                startPosition = 0;
            }
        }
        LogUtils.d(TAG, "getStartPosition() = ", startPosition);
        return startPosition;
    }

    @Override
    public int getMediaType()
    {
        // Zero or negative values report 1.
        return mMediaType > 0 ? mMediaType : 1;
    }

    @Override
    public void setDrmType(int drmType)
    {
    }

    @Override
    public void setExtra(Map<String, Object> extraInfo)
    {
        mExtraInfo = extraInfo;
    }

    @Override
    public void setIsVip(boolean isVip)
    {
    }

    @Override
    public void setLiveChannelId(String channelId)
    {
    }

    @Override
    public void setLiveProgramId(String programId)
    {
    }

    @Override
    public void setLiveType(int liveType)
    {
    }

    @Override
    public void setStartPosition(int position)
    {
        // Goes through the seconds conversion, so sub-second precision is lost, as in
        // setVideoPlayTime.
        setVideoPlayTime(position);
    }

    @Override
    public void setMediaType(int mediaType)
    {
        mMediaType = mediaType;
    }

    @Override
    public void setPlayLength(long playLength)
    {
        LogUtils.d(TAG, "setPlayLength=", playLength);
        mPlayLength = playLength;
    }

    @Override
    public boolean isOffline()
    {
        // Only startup ads count as offline.
        return mSourceType == SourceType.STARTUP_AD;
    }

    @Override
    public void setVideoSource(VideoSource videoSource)
    {
        mVideoSource = videoSource;
    }

    @Override
    public VideoSource getVideoSource()
    {
        return mVideoSource;
    }

    @Override
    public int getVipType()
    {
        return 0;
    }

    @Override
    public boolean isFromSingleVideoLoop()
    {
        return mFromSingleVideoLoop;
    }

    @Override
    public void setFromSingleVideoLoop(boolean fromSingleVideoLoop)
    {
        mFromSingleVideoLoop = fromSingleVideoLoop;
    }

    @Override
    public String getFstFrmCover()
    {
        return mFstFrmCover;
    }

    @Override
    public void setFstFrmCover(String fstFrmCover)
    {
        mFstFrmCover = fstFrmCover;
    }

    @Override
    public void setAIWatchBIRecommendParams(AIWatchBIRecommendParams params)
    {
        aiWatchBIRecommendParams = params;
    }

    @Override
    public AIWatchBIRecommendParams getAIWatchBIRecommendParams()
    {
        return aiWatchBIRecommendParams;
    }

    @Override
    public String getShortName()
    {
        return mShortName;
    }

    @Override
    public void setShortName(String shortName)
    {
        mShortName = shortName;
    }

    @Override
    public void setCurrentStar(IStarValuePoint currentStar)
    {
        synchronized (mStarInfoLock)
        {
            mCurrentStar = currentStar;
        }
    }

    @Override
    public void setStarList(List<IStarValuePoint> starList)
    {
        synchronized (mStarInfoLock)
        {
            mStarList = starList;
        }
    }

    @Override
    public boolean isLiveShowWatermark()
    {
        // This one matches the exact lowercase "true" only, and it dereferences mAlbum without a
        // check.
        return mAlbum.watermark != null && mAlbum.watermark.equals("true");
    }

    @Override
    public void setValue(int key, Object value)
    {
        mValueMap.put(key, value);
    }

    @Override
    public Object getValue(int key)
    {
        Object value = mValueMap.get(key);
        // Only String values are logged.
        if (value instanceof String)
        {
            LogUtils.d(TAG, "getValue,key= ", key, ",value=", value);
        }
        return value;
    }

    @Override
    public int getMediaSource()
    {
        return mMediaSource;
    }

    @Override
    public void setMediaSource(int mediaSource)
    {
        mMediaSource = mediaSource;
    }

    @Override
    public int getInteractType()
    {
        return mAlbum.interactType;
    }

    @Override
    public void setInteractType(int interactType)
    {
        mAlbum.interactType = interactType;
    }

    @Override
    public PaymentUnlockState getPaymentUnlockState()
    {
        // Derived from the current album each time, not cached.
        return PaymentUtils.getVideoState(mAlbum);
    }

}
