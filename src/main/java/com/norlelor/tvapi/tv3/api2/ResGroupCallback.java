package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * URL values pass through as given, with the path segment first and then four query values.
 */
final class ResGroupCallback extends JAPIItemCallback {
    private ApiGroupProvider owner;
    ResGroupCallback() {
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
        Map<String, String> map = new HashMap<>(2);
        map.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
        map.put("Request-Id", BaseUniversalApi.buildRequestId(requestId));
        return map;
    }
}
