/*
 * Twelve parallel role lists of ItvWatchAsYouLikeV2EpgCastCharacterData, each returned as stored
 * with no copy or wrapping. Nothing here merges or removes duplicates across roles.
 */
package com.norlelor.sdk.player.data.aiwatch;

import java.util.List;

/**
 * The cast of a watch-as-you-like video by role, as the native request fills it.
 */
public class ItvWatchAsYouLikeV2EpgCastData {
    /**
     * A role list is null, not empty, when never filled, so callers must null-check each list
     * before iterating.
     */
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mActor;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mComposer;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mDirector;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mDubber;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mGuest;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mHost;
    /**
     * Main actors, actors and stars are kept in separate lists, so reading only getActor misses
     * the other two.
     */
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mMainActor;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mMaker;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mProducer;
    /**
     * Song writer, composer and writer are also separate lists, each read on its own.
     */
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mSongWriter;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mStar;
    private List<ItvWatchAsYouLikeV2EpgCastCharacterData> mWriter;

    /**
     * Because the list itself is returned, a caller that adds or removes entries changes this cast
     * for every later reader.
     */
    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getActor() {
        return mActor;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getComposer() {
        return mComposer;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getDirector() {
        return mDirector;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getDubber() {
        return mDubber;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getGuest() {
        return mGuest;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getHost() {
        return mHost;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getMainActor() {
        return mMainActor;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getMaker() {
        return mMaker;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getProducer() {
        return mProducer;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getSongWriter() {
        return mSongWriter;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getStar() {
        return mStar;
    }

    public List<ItvWatchAsYouLikeV2EpgCastCharacterData> getWriter() {
        return mWriter;
    }
}
