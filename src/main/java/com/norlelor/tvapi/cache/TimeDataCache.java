package com.norlelor.tvapi.cache;

/**
 * 服务器校时接口数据缓存
 */
public class TimeDataCache extends ApiCache {
}
