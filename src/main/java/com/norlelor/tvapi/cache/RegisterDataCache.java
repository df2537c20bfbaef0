/*
 * Typed accessors over ApiCache for the stored register response: the authorization text, two ids
 * and the DRM flag.
 */
package com.norlelor.tvapi.cache;

/**
 * 注册接口数据缓存: what the register api returned. Same preferences and keys as the tv3
 * RegisterDataCache, so both read one registration.
 */
public class RegisterDataCache extends ApiCache {
    public String getAuthorization() {
        return getString("authorization");
    }

    public long getManId() {
        return getLong("man_id");
    }

    public long getSubManId() {
        return getLong("sub_man_id");
    }

    public int getDrmEnableFlag() {
        return getInteger("drm_enable_flag");
    }
}
