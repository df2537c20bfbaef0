package com.norlelor.video.app.player.utils;

import com.norlelor.video.api.ApiException;

/**
 * ApiException subtype that hands all four fields to the parent constructor unchanged.
 */
public class DebugApiException extends ApiException {
    private static final long serialVersionUID = 1;

    public DebugApiException(String httpCode, String apiName, String code, String message) {
        super(httpCode, apiName, code, message);
    }
}
