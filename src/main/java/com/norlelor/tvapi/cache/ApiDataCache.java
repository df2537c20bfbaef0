package com.norlelor.tvapi.cache;

/**
 * API数据缓存类
 */
public class ApiDataCache {

    /**
     * Created once when the class loads. Every caller shares these instances.
     */
    private static RegisterDataCache registerDataCache = new RegisterDataCache();

    private static TimeDataCache   timeDataCache     = new TimeDataCache();

    /**
     * 注册接口数据缓存
     * @return RegisterDataCache对象
     */
    public static RegisterDataCache getRegisterDataCache() {
        return registerDataCache;
    }

    /**
     * 服务器校时接口数据缓存
     * @return TimeDataCache对象
     */
    public static TimeDataCache getTimeDataCache() {
        return timeDataCache;
    }
}
