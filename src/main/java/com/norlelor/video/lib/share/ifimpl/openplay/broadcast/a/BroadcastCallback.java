package com.norlelor.video.lib.share.ifimpl.openplay.broadcast.a;

import android.content.Context;

import com.norlelor.video.api.ApiException;

import org.json.JSONObject;

/**
 * Receives a request's outcome: success with a context and JSON result, or an ApiException.
 */
public interface BroadcastCallback {
    void onSuccess(Context context, JSONObject jsonObject);

    void onFailure(ApiException apiException);
}
