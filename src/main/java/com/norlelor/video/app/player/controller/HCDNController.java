package com.norlelor.video.app.player.controller;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IHCDNController;

/**
 * The player's HCDN controller (IPlayerProvider.getHCDNController()); the HCDN switches go to the
 * player SDK through PlayerProviderImpl.setHCDNCleanAvailable.
 */
public class HCDNController implements IHCDNController {
}
