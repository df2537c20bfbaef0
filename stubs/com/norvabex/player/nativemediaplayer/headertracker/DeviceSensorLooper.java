package com.norvabex.player.nativemediaplayer.headertracker;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native media player's sensor looper (outside this project): while started,
 * registers its listeners for the device's rotation vector sensor.
 */
public class DeviceSensorLooper implements SensorEventProvider {
    private final SensorManager sensorManager;
    private final List<SensorEventListener> listeners = new ArrayList<SensorEventListener>();
    private boolean started;

    public DeviceSensorLooper(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    @Override
    public synchronized void start() {
        if (!started) {
            started = true;
            for (SensorEventListener listener : listeners) {
                register(listener);
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (started) {
            started = false;
            for (SensorEventListener listener : listeners) {
                sensorManager.unregisterListener(listener);
            }
        }
    }

    @Override
    public synchronized void registerListener(SensorEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (started) {
                register(listener);
            }
        }
    }

    @Override
    public synchronized void unregisterListener(SensorEventListener listener) {
        if (listeners.remove(listener) && started) {
            sensorManager.unregisterListener(listener);
        }
    }

    private void register(SensorEventListener listener) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }
}
