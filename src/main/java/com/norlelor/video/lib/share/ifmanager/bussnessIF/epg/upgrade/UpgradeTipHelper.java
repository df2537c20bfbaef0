/*
 * Final subclass of HomeUpgradeManager that adds no members, so callers reach the inherited ones
 * under this name.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade;

/**
 * The settings menu's name for {@link HomeUpgradeManager}: isNeedShowNewIcon() says whether the
 * upgrade entry shows its "new" tip (a new version is there and not yet seen).
 */
public final class UpgradeTipHelper extends HomeUpgradeManager {
    /**
     * Private, so no instance of this class can be made.
     */
    private UpgradeTipHelper() {
    }
}
