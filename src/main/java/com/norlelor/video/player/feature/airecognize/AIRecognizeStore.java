package com.norlelor.video.player.feature.airecognize;

/**
 * Reads values by key, while setValue takes a value with no key.
 */
public interface AIRecognizeStore {
    String getValue(String key);
    void setValue(String value);
}
