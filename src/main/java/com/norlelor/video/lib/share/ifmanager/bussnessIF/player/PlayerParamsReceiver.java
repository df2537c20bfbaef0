package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import java.util.Map;

/**
 * Takes string key and value pairs for a player to apply.
 */
public interface PlayerParamsReceiver {
    void applyParams(Map<String, String> params);
}
