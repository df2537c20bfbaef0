package com.norlelor.video.player.utils;

import com.norlelor.sdk.player.IMedia;

import java.util.Map;

/**
 * Wraps an IMedia and forwards every getter and setter to it unchanged. Setters modify the wrapped
 * object, so their effects are visible through getMedia().
 */
public class MediaProxy implements IMedia {
    private final IMedia mMedia;

    /**
     * iMedia must be non-null; nothing is checked here, so a null surfaces on the first forwarded
     * call.
     */
    public MediaProxy(IMedia iMedia) {
        this.mMedia = iMedia;
    }

    /**
     * Returns the wrapped instance itself, so callers can reach it past this proxy.
     */
    public IMedia getMedia() {
        return this.mMedia;
    }

    public String getAlbumId() {
        return this.mMedia.getAlbumId();
    }

    public String getTvId() {
        return this.mMedia.getTvId();
    }

    public int getChannelId() {
        return this.mMedia.getChannelId();
    }

    public int getStartPosition() {
        return this.mMedia.getStartPosition();
    }

    public String getLiveChannelId() {
        return this.mMedia.getLiveChannelId();
    }

    public String getLiveProgramId() {
        return this.mMedia.getLiveProgramId();
    }

    public long getPlayLength() {
        return this.mMedia.getPlayLength();
    }

    public int getLiveType() {
        return this.mMedia.getLiveType();
    }

    public int getDrmType() {
        return this.mMedia.getDrmType();
    }

    public boolean isVip() {
        return this.mMedia.isVip();
    }

    public boolean isLive() {
        return this.mMedia.isLive();
    }

    public int getMediaType() {
        return this.mMedia.getMediaType();
    }

    /**
     * Returns whatever the wrapped media returns; this proxy makes no copy of the map.
     */
    public Map<String, Object> getExtra() {
        return this.mMedia.getExtra();
    }

    public boolean isOffline() {
        return this.mMedia.isOffline();
    }

    public void setAlbumId(String str) {
        this.mMedia.setAlbumId(str);
    }

    public String getVid() {
        return this.mMedia.getVid();
    }

    public String getDirectUrl() {
        return this.mMedia.getDirectUrl();
    }

    public void setTvId(String str) {
        this.mMedia.setTvId(str);
    }

    public void setChannelId(int i) {
        this.mMedia.setChannelId(i);
    }

    public void setStartPosition(int i) {
        this.mMedia.setStartPosition(i);
    }

    public void setLiveChannelId(String str) {
        this.mMedia.setLiveChannelId(str);
    }

    public void setLiveProgramId(String str) {
        this.mMedia.setLiveProgramId(str);
    }

    public void setLiveType(int i) {
        this.mMedia.setLiveType(i);
    }

    public void setDrmType(int i) {
        this.mMedia.setDrmType(i);
    }

    public void setIsVip(boolean z) {
        this.mMedia.setIsVip(z);
    }

    public void setIsLive(boolean z) {
        this.mMedia.setIsLive(z);
    }

    public void setMediaType(int i) {
        this.mMedia.setMediaType(i);
    }

    public void setExtra(Map<String, Object> map) {
        this.mMedia.setExtra(map);
    }

    public void setPlayLength(long j) {
        this.mMedia.setPlayLength(j);
    }

    public void setDirectUrl(String str) {
        this.mMedia.setDirectUrl(str);
    }

    public int getMediaSource() {
        return this.mMedia.getMediaSource();
    }

    public void setMediaSource(int i) {
        this.mMedia.setMediaSource(i);
    }

    public int getInteractType() {
        return this.mMedia.getInteractType();
    }

    public void setInteractType(int i) {
        this.mMedia.setInteractType(i);
    }
}
