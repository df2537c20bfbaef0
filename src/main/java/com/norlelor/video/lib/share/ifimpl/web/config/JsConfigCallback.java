/*
 * Single-method listener given to JsonConfigDataProvider.loadConfig. It receives the provider's
 * own JsConfigData object on success and failure alike.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.JsConfigData;

/**
 * Told when the dynamic configuration has been loaded (from the server, else the last copy kept;
 * when neither is there the defaults).
 */
public interface JsConfigCallback {
    void onConfigLoaded(JsConfigData data);
}
