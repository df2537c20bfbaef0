package com.norlelor.video.lib.share.uikit2.action.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

import java.io.Serializable;

/**
 * Serializable jump payload. Writing it also writes PlayParams and Album, so both must be
 * serializable, or writeObject throws NotSerializableException. Every field stays null until set.
 */
public class HistoryJumpData implements Serializable {
    private static final long serialVersionUID = -5345747750201712128L;
    private PlayParams playParams;
    private Album album;
    private String from;
    private String buySource;

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBuySource() {
        return buySource;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }
}
