package com.norlelor.video.app.tob.watchtrack;

/**
 * Plain holder filled by toVideoInfo and read by the broadcast builder. No setter validates its
 * input, and unset numbers stay 0.
 */
public class BaseVideoInfo
{
    private int mChannelId;
    private int mCurrentPosition;
    /**
     * Stays 0 when the album length is missing or is not a plain integer.
     */
    private int mDuration;
    private int mEpisodeCount;
    /**
     * Holds the album order as text, or the album time on some customer builds.
     */
    private String mEpisodeId;
    private String mEpisodeName;
    /**
     * 1 when the history helper classes the album as long video, otherwise 0.
     */
    private int mLongVideo;
    /**
     * Stays 0.0 when the album score is empty or does not parse.
     */
    private float mScore;
    private String mVideoId;
    private String mVideoImgUrl;
    private String mVideoName;
    /**
     * 1 when the album is VIP for the account, otherwise 0.
     */
    private int mVipVideo;

    public int getChannelId()
    {
        return this.mChannelId;
    }

    public int getCurrentPosition()
    {
        return this.mCurrentPosition;
    }

    public int getDuration()
    {
        return this.mDuration;
    }

    public String getEpisodeId()
    {
        return this.mEpisodeId;
    }

    public String getEpisodeName()
    {
        return this.mEpisodeName;
    }

    public int getEpisodeCount() {
        return this.mEpisodeCount;
    }

    public int getLongVideo()
    {
        return this.mLongVideo;
    }

    public float getScore()
    {
        return this.mScore;
    }

    public String getVideoId()
    {
        return this.mVideoId;
    }

    public String getVideoImgUrl()
    {
        return this.mVideoImgUrl;
    }

    public String getVideoName()
    {
        return this.mVideoName;
    }

    public int getVipVideo()
    {
        return this.mVipVideo;
    }

    public void setChannelId(int paramInt)
    {
        this.mChannelId = paramInt;
    }

    public void setCurrentPosition(int paramInt)
    {
        this.mCurrentPosition = paramInt;
    }

    public void setDuration(int paramInt)
    {
        this.mDuration = paramInt;
    }

    public void setEpisodeId(String paramString)
    {
        this.mEpisodeId = paramString;
    }

    public void setEpisodeName(String paramString)
    {
        this.mEpisodeName = paramString;
    }

    public void setEpisodeCount(int paramInt)
    {
        this.mEpisodeCount = paramInt;
    }

    public void setLongVideo(int paramInt)
    {
        this.mLongVideo = paramInt;
    }

    public void setScore(float paramFloat)
    {
        this.mScore = paramFloat;
    }

    public void setVideoId(String paramString)
    {
        this.mVideoId = paramString;
    }

    public void setVideoImgUrl(String paramString)
    {
        this.mVideoImgUrl = paramString;
    }

    public void setVideoName(String paramString)
    {
        this.mVideoName = paramString;
    }

    public void setVipVideo(int paramInt)
    {
        this.mVipVideo = paramInt;
    }

    @Override
    public String toString()
    {
        return "BaseVideoInfo{mVideoId=" + this.mVideoId + ", mVideoName='" + this.mVideoName + ", mVideoImgUrl='" + this.mVideoImgUrl + ", mEpisodeId=" + this.mEpisodeId + ", mEpisodeName=" + this.mEpisodeName + ", mEpisodeCount='" + this.mEpisodeCount + ", mCurrentPosition=" + this.mCurrentPosition + ", mDuration=" + this.mDuration + ", mChannelId=" + this.mChannelId + ", mVipVideo=" + this.mVipVideo + ", mLongVideo=" + this.mLongVideo + ", mScore=" + this.mScore + '}';
    }
}
