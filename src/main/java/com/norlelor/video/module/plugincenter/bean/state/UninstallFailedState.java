/*
 * Subclass of BasePluginState whose only overrides allow uninstalling and carry it out; the rest
 * comes from BasePluginState.
 */
package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * Removing the plugin failed; the uninstall may be tried again.
 */
public class UninstallFailedState extends BasePluginState {
	private static final long serialVersionUID = 2277310593546217409L;

	public UninstallFailedState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_UNINSTALL_FAILED;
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
