package com.norvabex.player.nativemediaplayer.sensor;

/**
 * Stand-in for the native media player (outside this project): a sample of the head tracker: the head's view angles.
 */
public class SensorData {
    public float[] headView = new float[2];
}
