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

    public void setAlbumId(String albumId) {
        this.mMedia.setAlbumId(albumId);
    }

    public String getVid() {
        return this.mMedia.getVid();
    }

    public String getDirectUrl() {
        return this.mMedia.getDirectUrl();
    }

    public void setTvId(String tvId) {
        this.mMedia.setTvId(tvId);
    }

    public void setChannelId(int channelId) {
        this.mMedia.setChannelId(channelId);
    }

    public void setStartPosition(int startPosition) {
        this.mMedia.setStartPosition(startPosition);
    }

    public void setLiveChannelId(String liveChannelId) {
        this.mMedia.setLiveChannelId(liveChannelId);
    }

    public void setLiveProgramId(String liveProgramId) {
        this.mMedia.setLiveProgramId(liveProgramId);
    }

    public void setLiveType(int liveType) {
        this.mMedia.setLiveType(liveType);
    }

    public void setDrmType(int drmType) {
        this.mMedia.setDrmType(drmType);
    }

    public void setIsVip(boolean z) {
        this.mMedia.setIsVip(z);
    }

    public void setIsLive(boolean isLive) {
        this.mMedia.setIsLive(isLive);
    }

    public void setMediaType(int mediaType) {
        this.mMedia.setMediaType(mediaType);
    }

    public void setExtra(Map<String, Object> map) {
        this.mMedia.setExtra(map);
    }

    public void setPlayLength(long playLength) {
        this.mMedia.setPlayLength(playLength);
    }

    public void setDirectUrl(String directUrl) {
        this.mMedia.setDirectUrl(directUrl);
    }

    public int getMediaSource() {
        return this.mMedia.getMediaSource();
    }

    public void setMediaSource(int mediaSource) {
        this.mMedia.setMediaSource(mediaSource);
    }

    public int getInteractType() {
        return this.mMedia.getInteractType();
    }

    public void setInteractType(int interactType) {
        this.mMedia.setInteractType(interactType);
    }
}
