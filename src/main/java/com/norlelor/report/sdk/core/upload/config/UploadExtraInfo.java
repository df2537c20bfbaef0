package com.norlelor.report.sdk.core.upload.config;

import java.util.Map;

/**
 * Information about the app and device sent with an upload; its toString is the text that is
 * sent.
 */
public interface UploadExtraInfo {

    /** Takes the values of the map (see UploadExtraInfoImpl for the keys). */
    void parseUploadExtraInfoMap(Map<String, Object> infoMap);
}
