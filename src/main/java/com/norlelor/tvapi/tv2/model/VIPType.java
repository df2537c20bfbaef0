package com.norlelor.tvapi.tv2.model;

import com.norlelor.tvapi.type.AlbumType;

import java.util.HashMap;
import java.util.Map;

public class VIPType {
    public static final String UNKNOWN_VIP_TYPE = "-1";
    public static final String VIP_TYPE_COMMON_VIP = "0";
    public static final String VIP_TYPE_TENNIS_VIP = "1";
    public static final String VIP_TYPE_GOLF_VIP = "2";
    public static final String VIP_TYPE_SPORTS_VIP = "6";

    /**
     * Keyed by the constant names, not their values. "VIP_TYPE_GOLF_VIP" gives 2, while "2" is not
     * a key.
     */
    public static final Map<String, Integer> vipTypeMap = new HashMap<>();
    static {
        vipTypeMap.put("UNKNOWN_VIP_TYPE", -1);
        vipTypeMap.put("VIP_TYPE_COMMON_VIP", 0);
        vipTypeMap.put("VIP_TYPE_TENNIS_VIP", 1);
        vipTypeMap.put("VIP_TYPE_GOLF_VIP", 2);
        vipTypeMap.put("VIP_TYPE_SPORTS_VIP", 6);
    }

    /**
     * True only if vipType exactly matches one comma-separated entry. ALBUM-type albums are
     * checked against vipType and all others against epVipType. A null album or an empty list
     * gives false. Entries are not trimmed, so "0, 6" does not match "6".
     */
    public static boolean checkVipType(String vipType, Album album) {
        if (album != null) {
            String[] epVipType;
            if (album.type == AlbumType.ALBUM.getValue()) {
                if (album.vipType == null || album.vipType.isEmpty()) {
                    return false;
                }
                epVipType = album.vipType.split(",");
                if (epVipType != null && epVipType.length > 0) {
                    for (String epVipTypeStr : epVipType) {
                        if (epVipTypeStr.equals(vipType)) {
                            return true;
                        }
                    }
                }
            } else if (album.epVipType == null || album.epVipType.isEmpty()) {
                return false;
            } else {
                epVipType = album.epVipType.split(",");
                if (epVipType != null && epVipType.length > 0) {
                    for (String epVipTypeStr : epVipType) {
                        if (epVipTypeStr.equals(vipType)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
