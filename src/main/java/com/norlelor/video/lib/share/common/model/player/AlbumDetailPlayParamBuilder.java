/*
 * Collects what a detail page opens with through chained setters; each setter stores its value and
 * returns the builder. mFrom and mTabSource are inherited from AbsPlayParamBuilder, and
 * setPingbackParams copies them from a params object.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * What opens an album's detail page: the album, what to play there and where the user came from.
 */
public class AlbumDetailPlayParamBuilder extends AbsPlayParamBuilder {

    /**
     * Source and tab of a detail page opened from a home card.
     */
    public static class PingbackParams {
        /**
         * These start as "" rather than null, so a params object made without setting them still
         * holds strings.
         */
        public String mFrom = "";
        public String mTabSource = "";
    }

    public Album mAlbumInfo;
    public int mDetailType;
    public PlayParams mPlayParams;
    public boolean mIsComplete;
    public boolean mClearTaskFlag;
    public AIWatchBIRecommendParams mBIRecommendParams;
    /**
     * The params object is kept here as well as copied into mFrom and mTabSource.
     */
    public PingbackParams mPingbackParams;

    public AlbumDetailPlayParamBuilder setAlbumInfo(Album album) {
        mAlbumInfo = album;
        return this;
    }

    public AlbumDetailPlayParamBuilder setPlayParam(PlayParams playParams) {
        mPlayParams = playParams;
        return this;
    }

    /** Whether the album's whole info is already at hand, so the page needn't fetch it. */
    public AlbumDetailPlayParamBuilder setIsComplete(boolean isComplete) {
        mIsComplete = isComplete;
        return this;
    }

    public AlbumDetailPlayParamBuilder setClearTaskFlag(boolean clearTaskFlag) {
        mClearTaskFlag = clearTaskFlag;
        return this;
    }

    public AlbumDetailPlayParamBuilder setBIRecommendParams(AIWatchBIRecommendParams params) {
        mBIRecommendParams = params;
        return this;
    }

    /** Takes the source and tab from the params; null leaves them as they are. */
    public AlbumDetailPlayParamBuilder setPingbackParams(PingbackParams params) {
        mPingbackParams = params;
        if (params != null) {
            // The values are copied, so a later change to params does not reach mFrom or
            // mTabSource, although mPingbackParams still holds the same object.
            mFrom = params.mFrom;
            mTabSource = params.mTabSource;
        }
        return this;
    }
}
