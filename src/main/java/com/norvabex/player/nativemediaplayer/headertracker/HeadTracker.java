package com.norvabex.player.nativemediaplayer.headertracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns rotation-vector sensor events into roll and pitch angles in radians, which callers read
 * with getRotateAngles. Both angles stay 0 until the first event arrives.
 */
public class HeadTracker implements SensorEventListener {
    private float roll_angle, pitch_angle;
    private volatile boolean tracking;
    private SensorEventProvider sensorEventProvider;

    /**
     * Object used to create device rotate manager.
     *
     * @param sensorEventProvider
     */
    public HeadTracker(SensorEventProvider sensorEventProvider) {
        this.roll_angle = 0.0f;
        this.pitch_angle = 0.0f;
        this.sensorEventProvider = sensorEventProvider;
    }

    /**
     * 初始化一个HeadTracker类，并获得sensor对象的控制权
     */
    public static HeadTracker createFromContext(Context context) {
        SensorManager deviceSensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        return new HeadTracker(new DeviceSensorLooper(deviceSensorManager));
    }

    /**
     * 根据传进来的数据集，更新traker的变量
     *
     * @param vectors
     */
    private void update(float[] vectors) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, vectors);
        float[] adjustedRotationMatrix = new float[9];

        // Remapping X to X and Y to Z measures angles against the device held upright, screen
        // facing the user, rather than lying flat.
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
                SensorManager.AXIS_Z, adjustedRotationMatrix);
        float[] orientation = new float[3];
        SensorManager.getOrientation(adjustedRotationMatrix, orientation);

        // getOrientation fills azimuth, pitch and roll at indices 0, 1 and 2. Azimuth is dropped.
        this.roll_angle = orientation[2];
        this.pitch_angle = orientation[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                // Some devices add a fifth value to the rotation vector. Only the first four
                // quaternion components are passed on to the rotation-matrix conversion.
                if (event.values.length > 4) {
                    // 只取前四位数据
                    float[] newEventValues = new float[4];
                    System.arraycopy(event.values, 0, newEventValues, 0, 4);
                    update(newEventValues);
                } else {
                    update(event.values);
                }
                break;
            // The game rotation vector is used as delivered. Other sensor types are ignored.
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                update(event.values);
                break;
        }
    }

    /**
     * Start to find device rotate angles.
     */
    public void startTracking() {
        // The flag makes repeated start calls no-ops, so the listener is registered only once.
        if (!tracking) {
            this.sensorEventProvider.registerListener(this);
            this.sensorEventProvider.start();
            tracking = true;
        }
    }

    /**
     * Stop find device rotate angles.
     */
    public void stopTracking() {
        if (tracking) {
            this.sensorEventProvider.unregisterListener(this);
            this.sensorEventProvider.stop();
            tracking = false;
        }
    }

    /**
     * 获得从头部转到到的角度(弧度值)，写入传入的数组。
     * index 0是绕y轴的值（水平方向值），1是绕x轴水平的角度（垂直方向值）
     *
     * @param rotateAngles
     */
    public void getRotateAngles(float[] rotateAngles) {
        // The array must hold at least two elements. Roll goes to index 0 and pitch to index 1.
        rotateAngles[0] = roll_angle;
        rotateAngles[1] = pitch_angle;
    }
}
