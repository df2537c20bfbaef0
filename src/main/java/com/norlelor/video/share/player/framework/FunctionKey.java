/*
 * Each constant names one switchable player feature keyed in IFunctionSwitch.
 */
package com.norlelor.video.share.player.framework;

/**
 * The player functions that can be switched on and off (see IFunctionSwitch).
 */
public enum FunctionKey {
    DISABLE_ERROR_HELPER,
    INTERACT_RECOMMEND
}
