/*
 * Load states of a script, from not requested to unpacked, plus Error.
 */
package com.norlelor.video.player.feature.interact.model;

/**
 * Where the loading of an interactive video's script stands.
 */
public enum ScriptStatus {
    NotRequest,
    Requsting,
    JsonFinished,
    UnPackFinished,
    Error
}
