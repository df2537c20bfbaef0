package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

/* shell */
public class UpgradeTipHelper {
}
