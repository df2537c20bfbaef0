/*
 * Stores each register field under its own key through ApiCache's typed put methods and reads it
 * back with the matching get2 methods. RegisterBodyBuilder fills it after a successful
 * registration and reads the unique id back for the next body.
 */
package com.norlelor.tvapi.tv3.cache;

/**
 * 注册接口数据缓存: what the register api returned, kept in the "tvapi" preferences.
 */
public class RegisterDataCache extends ApiCache {
    /**
     * Keys are fixed strings; renaming one loses any value already stored under the old key.
     */
    public void putAuthorization(String authorization) {
        putString("authorization", authorization);
    }

    public String getAuthorization() {
        return getString2("authorization");
    }

    public void putUniqueId(String uniqueId) {
        putString("unique_id", uniqueId);
    }

    public String getUniqueId() {
        return getString2("unique_id");
    }

    public void putENCRYPTKey(String key) {
        putString("encrypt_key", key);
    }

    public String getENCRYPTKey() {
        return getString2("encrypt_key");
    }

    public void putManId(long manId) {
        putLong("man_id", manId);
    }

    public long getManId() {
        return getLong2("man_id");
    }

    public void putSubManId(long subManId) {
        putLong("sub_man_id", subManId);
    }

    public void putDrmEnableFlag(int flag) {
        putInt("drm_enable_flag", flag);
    }

    public int getDrmEnableFlag() {
        return getInt2("drm_enable_flag");
    }
}
