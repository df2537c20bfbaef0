package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The album list item of ApiGroupProvider and of ItvApiGroup. URL values pass through as given,
 * so callers must order them as the group's album list template expects. The headers
 * (Authorization from the register cache, Request-Id, apiKey and apkVer from the TVApi
 * properties) are read on every request.
 */
final class AlbumListCallback extends JAPIItemCallback {
    AlbumListCallback() {
    }

    @Override
    public final Vector<String> buildUrlParameters(final Vector<String> urlParameters) {
        return urlParameters;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(final Vector<String> urlParameters, final String requestId) {
        Map<String, String> map = new HashMap<>(4);
        map.put("Authorization", ApiDataCache.getRegisterDataCache().getAuthorization());
        map.put("Request-Id", BaseUniversalApi.buildRequestId(requestId));
        map.put("apiKey", TVApi.getTVApiProperty().getApiKey());
        map.put("apkVer", TVApi.getTVApiProperty().getVersion());
        return map;
    }
}
