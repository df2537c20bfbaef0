/*
 * Mutable, Serializable description of one playable item, with a getter and a setter for most
 * values. The ids are strings, while the channel id, start position and type codes are ints and
 * the play length is a long.
 */
package com.norlelor.sdk.player;

import java.util.Map;

/**
 * A playable item as the player SDK sees it: ids, live/drm/vip flags, start position and extras.
 */
public interface IMedia extends java.io.Serializable {
    String getAlbumId();
    String getTvId();
    int getChannelId();
    int getStartPosition();
    String getLiveChannelId();
    String getLiveProgramId();
    long getPlayLength();
    int getLiveType();
    int getDrmType();
    boolean isVip();
    boolean isLive();
    int getMediaType();
    Map<String, Object> getExtra();
    boolean isOffline();
    void setAlbumId(String albumId);
    /**
     * Unlike the other ids, vid has no setter in this interface.
     */
    String getVid();
    String getDirectUrl();
    void setTvId(String tvId);
    void setChannelId(int channelId);
    void setStartPosition(int startPosition);
    void setLiveChannelId(String liveChannelId);
    void setLiveProgramId(String liveProgramId);
    void setLiveType(int liveType);
    void setDrmType(int drmType);
    void setIsVip(boolean z);
    void setIsLive(boolean isLive);
    void setMediaType(int mediaType);
    void setExtra(Map<String, Object> map);
    void setPlayLength(long playLength);
    void setDirectUrl(String directUrl);
    int getMediaSource();
    void setMediaSource(int mediaSource);
    int getInteractType();
    void setInteractType(int interactType);
}
