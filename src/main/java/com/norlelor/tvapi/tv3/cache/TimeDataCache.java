/*
 * Stores a server timestamp and the device clock reading taken at the same moment, and uses their
 * difference to estimate current server time.
 */
package com.norlelor.tvapi.tv3.cache;

public class TimeDataCache extends ApiCache {
    private String lastName;
    private String lastValue;

    public void putServiceTime(long timestamp) {
        putLong("service_time", timestamp);
    }

    public long getServiceTime() {
        return getLong2("service_time");
    }

    public void putDeviceTime(long timestamp) {
        putLong("device_time", timestamp);
    }

    public long getDeviceTime() {
        return getLong2("device_time");
    }

    public long getServerTimeMillisecond() {
        // Both stored values are treated as seconds. For service 1000, device 900 and now 950 s,
        // the result is (1000 + 950 − 900) × 1000 = 1,050,000 ms. If nothing is stored, it returns
        // the device time truncated to whole seconds.
        return (getServiceTime() + (System.currentTimeMillis() / 1000) - getDeviceTime()) * 1000;
    }
}
