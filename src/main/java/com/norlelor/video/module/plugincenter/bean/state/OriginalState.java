package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * Starting state: only downloading is offered. onLine() and a failed DownloadedState restore
 * return here.
 */
public class OriginalState extends BasePluginState {
	private static final long serialVersionUID = 4083369520604027209L;

	public OriginalState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_ORIGINAL;
	}

	@Override
	public boolean canDownload() {
		return true;
	}

	@Override
	public void downloading() {
		pluginConfigurationInstance.turnToDownloadingState();
	}

}
