package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * After a failed download, downloading again or uninstalling is allowed; installing is not.
 */
public class DownloadFailedState extends BasePluginState {
	private static final long serialVersionUID = 3428313585448242523L;

	public DownloadFailedState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_DOWNLOAD_FAILED;
	}

	@Override
	public boolean canDownload() {
		return true;
	}

	@Override
	public void downloading() {
		pluginConfigurationInstance.turnToDownloadingState();
	}

	@Override
	public int canInstallStatus() {
		// Same value as the base: install stays blocked until a download reaches DownloadedState.
		return DISALLOW_INSTALL;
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
