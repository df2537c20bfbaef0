package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * Moves only to installed or install failed.
 */
public class InstallingState extends BasePluginState {
	private static final long serialVersionUID = -3495921896885071659L;

	public InstallingState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_INSTALLING;
	}

	@Override
	public void installed() {
		pluginConfigurationInstance.turnToInstalledState();
	}

	@Override
	public void installFailed() {
		pluginConfigurationInstance.turnToInstallFailedState();
	}

	@Override
	public boolean onRestore() {
		// An install cannot still be running on restore, so it is marked failed and a change is
		// reported.
		pluginConfigurationInstance.turnToInstallFailedState();
		return true;
	}
}
