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
    void setAlbumId(String str);
    String getVid();
    String getDirectUrl();
    void setTvId(String str);
    void setChannelId(int i);
    void setStartPosition(int i);
    void setLiveChannelId(String str);
    void setLiveProgramId(String str);
    void setLiveType(int i);
    void setDrmType(int i);
    void setIsVip(boolean z);
    void setIsLive(boolean z);
    void setMediaType(int i);
    void setExtra(Map<String, Object> map);
    void setPlayLength(long j);
    void setDirectUrl(String str);
    int getMediaSource();
    void setMediaSource(int i);
    int getInteractType();
    void setInteractType(int i);
}
