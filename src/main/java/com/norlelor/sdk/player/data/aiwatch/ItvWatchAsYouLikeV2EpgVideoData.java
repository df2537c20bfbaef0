/*
 * Read-only video record with the same flat fields as ItvWatchAsYouLikeV2EpgData, minus the album
 * objects and key-value pairs, plus its own cast and vip info. With no setter or constructor,
 * every field reads as null, 0 or false until written, and nested objects must be null-checked.
 */
package com.norlelor.sdk.player.data.aiwatch;

/**
 * A video of a watch-as-you-like answer, as the native request fills it.
 */
public class ItvWatchAsYouLikeV2EpgVideoData {
    /**
     * Album, channel, qipu and super ids are longs, while SdkMedia wants album and tv ids as
     * strings, so convert them with String.valueOf when building one.
     */
    private long mAlbumId;
    private String mAlbumName;
    private String mAlbumPic;
    private ItvWatchAsYouLikeV2EpgCastData mCast;
    private long mChnId;
    private String mChnName;
    private int mContentType;
    private String mDesc;
    private String mDrm;
    private String mFocus;
    private String mFstFrmCov;
    private String mHdr;
    private String mHot;
    private int mHotSwitch;
    private String mInitIssueTime;
    private long mLen;
    private String mName;
    /**
     * Order and length read 0 both when written as 0 and when never written, so a 0 alone cannot
     * show that the value is unset.
     */
    private int mOrder;
    private String mPosterPic;
    private String mPublishTime;
    private long mQipuId;
    /**
     * Score and hot are strings, so numeric use needs parsing that fails on non-numeric text.
     */
    private String mScore;
    private String mShortName;
    private long mSourceCode;
    private long mSuperId;
    private String mTag;
    /**
     * Vip info and cast are nested objects that read null when absent.
     */
    private ItvWatchAsYouLikeV2EpgVipInfoData mVipInfo;
    private String mVipType;
    private long mPCount;
    private boolean mExclusive;
    private boolean mIs3D;
    private boolean mSeries;

    public long getAlbumId() {
        return mAlbumId;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getAlbumPic() {
        return mAlbumPic;
    }

    public ItvWatchAsYouLikeV2EpgCastData getCast() {
        return mCast;
    }

    public long getChnId() {
        return mChnId;
    }

    public String getChnName() {
        return mChnName;
    }

    public int getContentType() {
        return mContentType;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getDrm() {
        return mDrm;
    }

    public String getFocus() {
        return mFocus;
    }

    public String getFstFrmCov() {
        return mFstFrmCov;
    }

    public String getHdr() {
        return mHdr;
    }

    public String getHot() {
        return mHot;
    }

    public int getHotSwitch() {
        return mHotSwitch;
    }

    public String getInitIssueTime() {
        return mInitIssueTime;
    }

    public long getLen() {
        return mLen;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getPosterPic() {
        return mPosterPic;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public long getQipuId() {
        return mQipuId;
    }

    public String getScore() {
        return mScore;
    }

    public String getShortName() {
        return mShortName;
    }

    public long getSourceCode() {
        return mSourceCode;
    }

    public long getSuperId() {
        return mSuperId;
    }

    public String getTag() {
        return mTag;
    }

    public ItvWatchAsYouLikeV2EpgVipInfoData getVipInfo() {
        return mVipInfo;
    }

    public String getVipType() {
        return mVipType;
    }

    /**
     * JavaBeans naming maps getpCount to the property pCount and isIs3D to is3D, which matters for
     * tools that bind by property name.
     */
    public long getpCount() {
        return mPCount;
    }

    public boolean isExclusive() {
        return mExclusive;
    }

    public boolean isIs3D() {
        return mIs3D;
    }

    public boolean isSeries() {
        return mSeries;
    }
}
