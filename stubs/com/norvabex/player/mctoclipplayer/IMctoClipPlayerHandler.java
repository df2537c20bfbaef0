package com.norvabex.player.mctoclipplayer;

import com.norvabex.player.mctoplayer.MctoPlayerError;

/**
 * Stand-in for the native media player (outside this project): receives the pictures that a clip player takes.
 */
public interface IMctoClipPlayerHandler {
    void OnPicture(byte[] data, int width, int height, int format, long time, long index);

    void OnPictureComplete();

    void OnClipPlayerError(MctoPlayerError error);
}
