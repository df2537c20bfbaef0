package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * The only way out is through downloaded(), downloadFailed() or a repeated downloading().
 */
public class DownloadingState extends BasePluginState {
	private static final long serialVersionUID = 4569299077710188261L;

	public DownloadingState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_DOWNLOADING;
	}

	@Override
	public void downloaded() {
		pluginConfigurationInstance.turnToDownloadedState();
	}

	@Override
	public void downloadFailed() {
		pluginConfigurationInstance.turnToDownloadFailedState();
	}

	@Override
	public void downloading() {
		pluginConfigurationInstance.turnToDownloadingState();
	}

	@Override
	public boolean onRestore() {
		// A download cannot still be running when state is restored. Turning it into a failure
		// lets canDownload() offer a retry.
		pluginConfigurationInstance.turnToDownloadFailedState();
		return true;
	}
}
