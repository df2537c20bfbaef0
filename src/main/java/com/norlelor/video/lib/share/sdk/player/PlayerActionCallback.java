/*
 * Declares the one callback through which the player's tips request an action. The receiver must
 * interpret data according to type.
 */
package com.norlelor.video.lib.share.sdk.player;

/** Hears the actions the player's tips ask for: the action's type and its data (a stream, a tip). */
public interface PlayerActionCallback {
    void onAction(int type, Object data);
}
