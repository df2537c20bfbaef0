/*
 * Static entry that holds the one TVApiProperty the older apis read, and derives the device keys
 * that TVApiBase keeps. createRegisterKey must run before anything reads TVApiBase's keys, which
 * stay empty until then.
 */
package com.norlelor.tvapi.tv2;

import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv2.property.TVApiProperty;

/**
 * Entry of the older apis: the shared TVApiProperty and the device keys.
 */
public final class TVApi {
    private static final TVApiProperty PROPERTY = new TVApiProperty();

    private TVApi() {
    }

    public static TVApiProperty getTVApiProperty() {
        return PROPERTY;
    }

    /**
     * Stores the device identity and derives the register key and secret key of the device
     * registration from it.
     */
    public static void createRegisterKey(String mac, String uuid, String version) {
        PROPERTY.setMacAddress(mac);
        PROPERTY.setUUID(uuid);
        PROPERTY.setVersion(version);
        // The mac is lowercased and its dash, colon and dot separators are dropped, so "AA-BB:CC"
        // and "aa.bb.cc" both become "aabbcc" and give the same key. A null mac counts as empty.
        String normalizedMac = mac != null ? mac.toLowerCase().replaceAll("[-:.]", "") : "";
        TVApiBase.setKeys(StringUtils2.md5(normalizedMac + uuid), StringUtils2.md5(uuid + version));
    }

    /**
     * Oversea mode opens when the search input is the hide string the device registration
     * answered; it then stays open.
     */
    public static void setOverseaFlag(String keyword) {
        String hide = PROPERTY.getHideString();
        // The hide string starts empty and an empty one never matches, so no keyword opens oversea
        // mode before a hide string is stored.
        if (!StringUtils2.isAllEmpty(hide) && hide.equals(keyword)) {
            PROPERTY.setOpenOverSea(true);
        }
    }

    public static boolean getOverseaFlag() {
        return PROPERTY.isOpenOverSea();
    }
}
