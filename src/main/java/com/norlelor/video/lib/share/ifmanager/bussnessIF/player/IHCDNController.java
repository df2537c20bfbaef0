package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * The player's HCDN (P2P download) controller that IPlayerProvider.getHCDNController hands out.
 */
public interface IHCDNController {
}
