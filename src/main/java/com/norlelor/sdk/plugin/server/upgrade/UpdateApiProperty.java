package com.norlelor.sdk.plugin.server.upgrade;

import java.util.HashMap;
import java.util.Map;

public class UpdateApiProperty {
    public static final String KEY_APKVER = "apkVer";
    public static final String KEY_AUTH = "Authorization";
    public static final String KEY_CHIP = "chip";
    public static final String KEY_MEM = "mem";
    public static final String KEY_OPVER = "opVer";
    public static final String KEY_PLATFORMMODEL = "platformModel";
    public static final String KEY_PRODUCTMODEL = "productModel";
    public static final String KEY_SDKVER = "sdkVer";
    private static UpdateApiProperty sInstance;
    private final Map<String, String> mPropertyMap = new HashMap();

    private UpdateApiProperty() {
    }

    /**
     * Lazily creates the one shared instance on first call, so every caller sees the same property
     * map.
     */
    public static UpdateApiProperty getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateApiProperty();
        }
        return sInstance;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putString(String property, String value) {
        this.mPropertyMap.put(property, value);
    }

    /**
     * Returns the backing map itself, so later puts show up in it.
     */
    public Map<String, String> getPropertyMap() {
        return this.mPropertyMap;
    }
}
