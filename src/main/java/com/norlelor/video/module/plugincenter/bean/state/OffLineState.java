/*
 * Subclass of BasePluginState that overrides only canOnLine, canUninstall and uninstalling; every
 * other answer and transition comes from BasePluginState.
 */
package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * The plugin is no longer offered; it can only come back on line (to OriginalState) or be
 * uninstalled.
 */
public class OffLineState extends BasePluginState {
	private static final long serialVersionUID = 6043728364893502011L;

	public OffLineState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_OFFLINE;
	}

	@Override
	public boolean canOnLine() {
		return true;
	}

	@Override
	public boolean canUninstall() {
		return true;
	}

	@Override
	public void uninstalling() {
		pluginConfigurationInstance.turnToUninstallingState();
	}
}
