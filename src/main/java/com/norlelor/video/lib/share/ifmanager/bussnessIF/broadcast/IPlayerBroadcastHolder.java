package com.norlelor.video.lib.share.ifmanager.bussnessIF.broadcast;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionProvider;

/**
 * The player's open-broadcast actions (open a detail page, play a video...): the action holders
 * the broadcast registrar registers for it.
 */
public interface IPlayerBroadcastHolder extends ActionProvider {
}
