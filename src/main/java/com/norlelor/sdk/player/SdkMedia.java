/*
 * Mutable IMedia value built by one of two factories, on-demand or live, and then adjusted through
 * the interface setters. Nothing here checks that the fields agree with each other: setters can
 * flip the live flag or add a direct url to either kind without clearing the other fields. Getters
 * return fields as stored, and a field never set reads as null, 0 or false.
 */
package com.norlelor.sdk.player;

import java.util.Map;

/**
 * A plain media of the player SDK: an on-demand video by album and tv id, a live program by
 * channel and program id, or a direct url, with the values it is given.
 */
public class SdkMedia implements IMedia {
    private String mAlbumId;
    private String mTvId;
    private int mChannelId;
    private int mStartPosition;
    private String mLiveChannelId;
    private String mLiveProgramId;
    private long mPlayLength;
    private int mLiveType;
    private int mDrmType;
    private boolean mVip;
    private boolean mLive;
    private int mMediaType;
    private Map<String, Object> mExtra;
    private String mVid;
    private String mDirectUrl;
    private int mMediaSource;
    private int mInteractType;

    /**
     * Leaves mLive false and every live field null or 0. For example, createVodInstance("a1",
     * "t1", 2, false, 30) gives album a1, tv t1, channel 2, start position 30, not VIP and not
     * live.
     */
    public static SdkMedia createVodInstance(String albumId, String tvId, int channelId, boolean isVip, int startPosition) {
        SdkMedia media = new SdkMedia();
        media.mAlbumId = albumId;
        media.mTvId = tvId;
        media.mChannelId = channelId;
        media.mVip = isVip;
        media.mStartPosition = startPosition;
        return media;
    }

    /**
     * Sets mLive true, while album id, tv id and channel stay null, null and 0 and the start
     * position stays 0.
     */
    public static SdkMedia createLiveInstance(String liveChannelId, String liveProgramId, int liveType, boolean isVip) {
        SdkMedia media = new SdkMedia();
        media.mLiveChannelId = liveChannelId;
        media.mLiveProgramId = liveProgramId;
        media.mLiveType = liveType;
        media.mVip = isVip;
        media.mLive = true;
        return media;
    }

    @Override
    public String getAlbumId() {
        return mAlbumId;
    }

    @Override
    public String getTvId() {
        return mTvId;
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public int getStartPosition() {
        return mStartPosition;
    }

    @Override
    public String getLiveChannelId() {
        return mLiveChannelId;
    }

    @Override
    public String getLiveProgramId() {
        return mLiveProgramId;
    }

    @Override
    public long getPlayLength() {
        return mPlayLength;
    }

    @Override
    public int getLiveType() {
        return mLiveType;
    }

    @Override
    public int getDrmType() {
        return mDrmType;
    }

    @Override
    public boolean isVip() {
        return mVip;
    }

    @Override
    public boolean isLive() {
        return mLive;
    }

    @Override
    public int getMediaType() {
        return mMediaType;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it alter this media.
     */
    @Override
    public Map<String, Object> getExtra() {
        return mExtra;
    }

    /**
     * Always false; no field or setter changes it.
     */
    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public String getVid() {
        return mVid;
    }

    @Override
    public String getDirectUrl() {
        return mDirectUrl;
    }

    @Override
    public int getMediaSource() {
        return mMediaSource;
    }

    @Override
    public int getInteractType() {
        return mInteractType;
    }

    @Override
    public void setAlbumId(String value) {
        mAlbumId = value;
    }

    @Override
    public void setTvId(String value) {
        mTvId = value;
    }

    @Override
    public void setChannelId(int value) {
        mChannelId = value;
    }

    @Override
    public void setStartPosition(int value) {
        mStartPosition = value;
    }

    @Override
    public void setLiveChannelId(String value) {
        mLiveChannelId = value;
    }

    @Override
    public void setLiveProgramId(String value) {
        mLiveProgramId = value;
    }

    @Override
    public void setLiveType(int value) {
        mLiveType = value;
    }

    @Override
    public void setDrmType(int value) {
        mDrmType = value;
    }

    @Override
    public void setIsVip(boolean value) {
        mVip = value;
    }

    /**
     * Changing this flag alone neither fills the live ids nor clears the on-demand ids.
     */
    @Override
    public void setIsLive(boolean value) {
        mLive = value;
    }

    @Override
    public void setMediaType(int value) {
        mMediaType = value;
    }

    @Override
    public void setExtra(Map<String, Object> value) {
        // Keeps the caller's map by reference, without copying it.
        mExtra = value;
    }

    /**
     * No factory takes a play length and only this setter assigns it, so it reads 0 until this is
     * called.
     */
    @Override
    public void setPlayLength(long value) {
        mPlayLength = value;
    }

    @Override
    public void setDirectUrl(String value) {
        mDirectUrl = value;
    }

    @Override
    public void setMediaSource(int value) {
        mMediaSource = value;
    }

    @Override
    public void setInteractType(int value) {
        mInteractType = value;
    }

    @Override
    public String toString() {
        // Covers only album, tv, live flag, live channel, direct url and media source; the other
        // fields are left out.
        return "SdkMedia{albumId=" + mAlbumId + ", tvId=" + mTvId + ", live=" + mLive + ", liveChannelId=" + mLiveChannelId
                + ", directUrl=" + mDirectUrl + ", mediaSource=" + mMediaSource + '}';
    }
}
