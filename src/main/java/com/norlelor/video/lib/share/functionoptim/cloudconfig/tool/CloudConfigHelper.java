/*
 * A name only: a final subclass with a private constructor, so it is never instantiated, and
 * callers reach FunctionModeHelper's static members through it.
 */
package com.norlelor.video.lib.share.functionoptim.cloudconfig.tool;

/**
 * The cloud config task's name for {@link FunctionModeHelper}: matching the device against a
 * config list (matchesDeviceConfig, getMatchedModel, clearMatchedModel), applying the match
 * (applyDeviceConfig), keeping it on disk (saveModelToDisk, removeModelFromDisk), parsing the
 * downloaded lists (parseJson) and the mode pingbacks (sendPingbacks). All are the static
 * members it inherits.
 */
public final class CloudConfigHelper extends FunctionModeHelper {
    private CloudConfigHelper() {
    }
}
