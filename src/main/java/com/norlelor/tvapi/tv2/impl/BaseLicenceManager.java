/*
 * Shared base of the licence managers: it parses licensed answers with fastjson, cleans licence
 * lists, and keeps the ready flag and the callback that report updates. Both fields are volatile,
 * so report and isReady may run on different threads. report sets the flag before calling the
 * callback, so a callback that asks isReady sees the new state.
 */
package com.norlelor.tvapi.tv2.impl;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv2.licence.LicenceCallback;
import com.norlelor.tvapi.tv2.licence.LicenceManager;
import com.norlelor.video.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The device licence state shared by the licence managers. The licence counts as ready only
 * after a check reported it valid (report(true, ...)); a refused check makes it not ready again
 * and tells the callback. Nothing here grants a licence on its own.
 */
public abstract class BaseLicenceManager<T extends ApiResponse> implements LicenceManager<T> {
    private volatile LicenceCallback mCallback;
    private volatile boolean mReady;

    /** Parses the answer text (JSON) of a licensed request; null when it isn't one. */
    @Override
    public T parseResponse(String response, Class<T> clazz) {
        // Any of the three missing inputs gives null rather than an exception.
        if (response == null || response.isEmpty() || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(response, clazz);
        } catch (RuntimeException e) {
            ApiLog.error("licence parse", e);
            return null;
        }
    }

    /** The licences that are usable: non-empty ones, each once, in order. */
    @Override
    public List<String> filterLicences(List<String> licences) {
        List<String> out = new ArrayList<>();
        if (licences != null) {
            for (String l : licences) {
                // Each entry is compared and stored trimmed, so " a", "a " and "a" leave a single
                // "a". Null and blank entries are dropped, and a null list gives an empty list.
                if (l != null && !l.trim().isEmpty() && !out.contains(l.trim())) {
                    out.add(l.trim());
                }
            }
        }
        return out;
    }

    @Override
    public void setCallback(LicenceCallback callback) {
        mCallback = callback;
    }

    @Override
    public void report(boolean isValid, String errorCode, String errorMessage, String url) {
        mReady = isValid;
        // The callback is read once into a local, so a concurrent setCallback cannot swap it
        // between the null check and the call.
        LicenceCallback cb = mCallback;
        if (cb == null) {
            return;
        }
        if (isValid) {
            cb.onLicenceReady();
        } else {
            cb.onLicenceRefused(errorCode, errorMessage, url);
        }
    }

    @Override
    public boolean isReady() {
        return mReady;
    }
}
