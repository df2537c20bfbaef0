package com.norlelor.video.player.feature.airecognize.controller;

import com.norlelor.video.player.feature.airecognize.data.NetworkDataCache;

import java.util.List;

/**
 * Host player state that the controller and its requests read. getDataBuffer supplies the
 * RecognizeController that receives delivered results.
 */
public interface RecognizeConfig {
    public boolean isAudioMode();
    public boolean isRecognizable();
    public int getPlayerHash();
    public int[] getLocationOnScreen();
    public int[] getViewSize();
    public String getChannelId();
    public String getPageKey();
    public RecognizeListener getCallback();
    public List<String> getDefinitions();
    public int getInfoCode();
    public String getInfoText();
    public String getInfoName();
    public boolean isShowing();
    public boolean isRecognizeAllowed();
    public String getAlbumId();
    public NetworkDataCache getRecognizeData();
    public RecognizeController getDataBuffer();
    /** The player position, ms (0 without a player). */
    public int getCurrentPosition();
    /** The media duration, ms (0 without a player). */
    public long getDuration();
}
