package com.norvabex.player.nativemediaplayer.sensor;

/**
 * Stand-in for the native media player (outside this project): told of each new sensor sample.
 */
public interface ISensorDataListener {
    void onSensorDataChanged(SensorData data);
}
