package com.norvabex.player.nativemediaplayer.headertracker;

import android.hardware.SensorEventListener;

/**
 * Stand-in for the native media player (outside this project): delivers the device's rotation sensor events to listeners while started.
 */
public interface SensorEventProvider {
    void start();

    void stop();

    void registerListener(SensorEventListener listener);

    void unregisterListener(SensorEventListener listener);
}
