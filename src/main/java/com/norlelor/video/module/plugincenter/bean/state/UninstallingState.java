package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * No capability is offered while uninstalling; only the result callbacks move the state on.
 */
public class UninstallingState extends BasePluginState {
	private static final long serialVersionUID = 1784556857616919478L;

	public UninstallingState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_UNINSTALLING;
	}

	@Override
	public void uninstallFailed() {
		pluginConfigurationInstance.turnToUninstallFailedState();
	}

	@Override
	public void uninstalled() {
		pluginConfigurationInstance.turnToUninstalledState();
	}

	@Override
	public boolean onRestore() {
		// An uninstall cannot still be running on restore, so it is recorded as failed and true is
		// returned.
		pluginConfigurationInstance.turnToUninstallFailedState();
		return true;
	}
}
