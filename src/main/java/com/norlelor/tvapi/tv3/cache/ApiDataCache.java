/*
 * Holds one process-wide instance of each cache, created at class load, so every caller reads and
 * writes the same stored values.
 */
package com.norlelor.tvapi.tv3.cache;

/**
 * API数据缓存类
 */
public class ApiDataCache {
    private static final RegisterDataCache registerDataCache = new RegisterDataCache();

    private static final TimeDataCache timeDataCache = new TimeDataCache();

    public static RegisterDataCache getRegisterDataCache() {
        return registerDataCache;
    }

    public static TimeDataCache getTimeDataCache() {
        return timeDataCache;
    }
}
