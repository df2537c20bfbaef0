package com.norlelor.video.lib.share.pingback2;

import java.util.Map;

/**
 * Keeps common and extra fields as separate maps.
 */
public interface PingbackMapProvider {
    Map<String, String> getCommonMap();
    Map<String, String> getExtraMap();
}
