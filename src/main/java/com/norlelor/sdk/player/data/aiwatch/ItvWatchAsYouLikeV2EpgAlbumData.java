/*
 * Read-only album record with nested cast, default episode and pay info objects. The class has no
 * setter or constructor, so each field reads as null, 0 or false until written.
 */
package com.norlelor.sdk.player.data.aiwatch;

/**
 * An album of a watch-as-you-like answer, as the native request fills it.
 */
public class ItvWatchAsYouLikeV2EpgAlbumData {
    private String mAlbumPic;
    private ItvWatchAsYouLikeV2EpgCastData mCast;
    private long mChnId;
    private String mChnName;
    private ItvWatchAsYouLikeV2EpgDefaultEpiData mDefaultEpi;
    private String mDesc;
    private String mFocus;
    private String mHot;
    private int mHotSwitch;
    private String mInitIssueTime;
    private String mName;
    private String mPosterPic;
    private String mPublishTime;
    /**
     * Ids are longs here, while SdkMedia takes album and tv ids as strings, so building a media
     * from this album needs a conversion such as String.valueOf.
     */
    private long mQipuId;
    /**
     * Score and hot are strings, so numeric use needs parsing that fails on text that is not a
     * number.
     */
    private String mScore;
    private String mShortName;
    private long mSourceCode;
    private long mSuperId;
    private String mTag;
    private ItvWatchAsYouLikeV2EpgVipInfoData mVipInfo;
    private String mVipType;
    private long mPCount;
    private boolean mExclusive;
    private boolean mSeries;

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

    /**
     * Nested objects such as the default episode, cast and vip info may be null, so check each one
     * before reading its fields.
     */
    public ItvWatchAsYouLikeV2EpgDefaultEpiData getDefaultEpi() {
        return mDefaultEpi;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getFocus() {
        return mFocus;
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

    public String getName() {
        return mName;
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
     * Under JavaBeans naming this getter maps to the property pCount, not PCount, which matters
     * for tools that read properties by name.
     */
    public long getpCount() {
        return mPCount;
    }

    public boolean isExclusive() {
        return mExclusive;
    }

    public boolean isSeries() {
        return mSeries;
    }
}
