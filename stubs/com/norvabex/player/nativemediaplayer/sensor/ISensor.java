package com.norvabex.player.nativemediaplayer.sensor;

/**
 * Stand-in for the native media player (outside this project): a motion sensor that passes its samples to listeners.
 */
public interface ISensor {
    void startListener(ISensorDataListener listener);

    void stopListener(ISensorDataListener listener);

    void reset();
}
