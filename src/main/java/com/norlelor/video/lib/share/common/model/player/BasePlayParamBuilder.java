/*
 * Collects what the full-screen player opens with through chained setters; each setter stores one
 * field and returns the builder. Fields are public and start as null, 0 or false; mDetailOriAlbum
 * has no setter and is written directly.
 */
package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.AIWatchBIRecommendParams;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * What opens the full-screen player: the list to play and where the user came from.
 */
public class BasePlayParamBuilder extends AbsPlayParamBuilder {

    public PlayParams mPlayParams;
    public Album mAlbumInfo;
    /** The detail page's album when the play started from a detail page. */
    public Album mDetailOriAlbum;
    /**
     * 0 until setPlayOrder is called.
     */
    public int mPlayOrder;
    public boolean mClearTaskFlag;
    public AIWatchBIRecommendParams mBIRecommendParams;

    public BasePlayParamBuilder setPlayParams(PlayParams playParams) {
        mPlayParams = playParams;
        return this;
    }

    public BasePlayParamBuilder setAlbumInfo(Album album) {
        mAlbumInfo = album;
        return this;
    }

    public BasePlayParamBuilder setPlayOrder(int playOrder) {
        mPlayOrder = playOrder;
        return this;
    }

    public BasePlayParamBuilder setClearTaskFlag(boolean clearTaskFlag) {
        mClearTaskFlag = clearTaskFlag;
        return this;
    }

    public BasePlayParamBuilder setBIRecommendParams(AIWatchBIRecommendParams params) {
        mBIRecommendParams = params;
        return this;
    }
}
