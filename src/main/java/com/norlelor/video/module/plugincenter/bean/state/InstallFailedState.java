package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * Allows downloading again, uninstalling or retrying the install.
 */
public class InstallFailedState extends BasePluginState {
	private static final long serialVersionUID = -1867371449107899669L;

	public InstallFailedState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_INSTALL_FAILED;
	}

	@Override
	public boolean canDownload() {
		return true;
	}

	@Override
	public int canInstallStatus() {
		return DISALLOW_INSTALL;
	}

	@Override
	public void downloading() {
		pluginConfigurationInstance.turnToDownloadingState();
	}

	@Override
	public boolean canUninstall() {
		return true;
	}

	@Override
	public void uninstalling() {
		pluginConfigurationInstance.turnToUninstallingState();
	}

	@Override
	public void installing() {
		// The transition still happens even though canInstall() reports false for this state.
		pluginConfigurationInstance.turnToInstallingState();
	}
}
