package com.norlelor.tvapi.tv2.impl;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.video.api.ApiResponse;

/**
 * Licence注册管理者
 */
public final class TVApiLicenceManager<T extends ApiResponse> extends BaseLicenceManager<T> {

    /**
     * Synchronized, so calls on one manager instance run one at a time.
     */
    @Override
    public final synchronized String parseLicenceUrl(final String url) {
        return TVApiTool.parseLicenceUrl(url);
    }

}
