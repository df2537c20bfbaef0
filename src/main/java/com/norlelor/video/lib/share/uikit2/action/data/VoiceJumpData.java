package com.norlelor.video.lib.share.uikit2.action.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

import java.io.Serializable;

/**
 * Same fields as HistoryJumpData plus voiceUserActionReport. The two classes share no code, so a
 * change to one never reaches the other. PlayParams and Album must be serializable for writeObject
 * to succeed.
 */
public class VoiceJumpData implements Serializable {
    private static final long serialVersionUID = 2074913976110245991L;
    private PlayParams playParams;
    private Album album;
    private String from;
    private String buySource;
    private String voiceUserActionReport;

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

    public String getVoiceUserActionReport() {
        return voiceUserActionReport;
    }

    public void setVoiceUserActionReport(String voiceUserActionReport) {
        this.voiceUserActionReport = voiceUserActionReport;
    }
}
