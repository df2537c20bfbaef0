package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * URL values pass through as given, so callers must order all seven as the upgrade template
 * expects.
 */
final class HostUpdateCallback extends JAPIItemCallback {
    HostUpdateCallback() {
    }

    @Override
    public final Vector<String> buildUrlParameters(final Vector<String> urlParameters) {
        return urlParameters;
    }

    /**
     * Authorization is read fresh from the register cache on each call.
     */
    @Override
    public final Map<String, String> buildHeaderParameters(final Vector<String> urlParameters, final String requestId) {
        Map<String, String> arrayMap = new HashMap<>(2);
        arrayMap.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
        arrayMap.put("Request-Id", BaseUniversalApi.buildRequestId(requestId));
        return arrayMap;
    }
}
