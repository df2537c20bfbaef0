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

    public void setChannelId(int channelId)
    {
        this.mChannelId = channelId;
    }

    public void setCurrentPosition(int currentPosition)
    {
        this.mCurrentPosition = currentPosition;
    }

    public void setDuration(int duration)
    {
        this.mDuration = duration;
    }

    public void setEpisodeId(String episodeId)
    {
        this.mEpisodeId = episodeId;
    }

    public void setEpisodeName(String episodeName)
    {
        this.mEpisodeName = episodeName;
    }

    public void setEpisodeCount(int episodeCount)
    {
        this.mEpisodeCount = episodeCount;
    }

    public void setLongVideo(int longVideo)
    {
        this.mLongVideo = longVideo;
    }

    public void setScore(float score)
    {
        this.mScore = score;
    }

    public void setVideoId(String videoId)
    {
        this.mVideoId = videoId;
    }

    public void setVideoImgUrl(String videoImgUrl)
    {
        this.mVideoImgUrl = videoImgUrl;
    }

    public void setVideoName(String videoName)
    {
        this.mVideoName = videoName;
    }

    public void setVipVideo(int vipVideo)
    {
        this.mVipVideo = vipVideo;
    }

    @Override
    public String toString()
    {
        return "BaseVideoInfo{mVideoId=" + this.mVideoId + ", mVideoName='" + this.mVideoName + ", mVideoImgUrl='" + this.mVideoImgUrl + ", mEpisodeId=" + this.mEpisodeId + ", mEpisodeName=" + this.mEpisodeName + ", mEpisodeCount='" + this.mEpisodeCount + ", mCurrentPosition=" + this.mCurrentPosition + ", mDuration=" + this.mDuration + ", mChannelId=" + this.mChannelId + ", mVipVideo=" + this.mVipVideo + ", mLongVideo=" + this.mLongVideo + ", mScore=" + this.mScore + '}';
    }
}
