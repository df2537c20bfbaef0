package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * The player's settings, as IPlayerProvider.getPlayerConfigProvider hands them out.
 */
public interface IPlayerSettings extends PlayerFlagsController {
}
