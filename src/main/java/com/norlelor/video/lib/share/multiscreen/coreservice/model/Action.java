/*
 * The four action kinds that MultiScreenCore converts plugin actions into.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice.model;

/**
 * An action a phone asks the TV to take.
 */
public enum Action {
    NONE,
    BACK,
    CLICK,
    SCREEN_SHOT
}
