package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public interface PlaybackController {
    void pause();

    void resume();

    void setBitStream(BitStream bitStream);

    void setVideoData(MultiScreenStateListener listener);

    /**
     * Position is an int here, while VoiceDlnaController.getCurrentTime returns a long.
     */
    int getPosition();

    boolean isCompleted();

    boolean isPlaying();

    BitStream getBitStream();

    int getDefinition();

    IVideo getVideo();

    PlayerStatus getStatus();
}
