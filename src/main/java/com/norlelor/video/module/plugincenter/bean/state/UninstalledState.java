/*
 * Subclass of BasePluginState whose only overrides allow a download and start it; the rest comes
 * from BasePluginState.
 */
package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * The plugin has been removed; it can be downloaded again.
 */
public class UninstalledState extends BasePluginState {
	private static final long serialVersionUID = -2536513442914717353L;

	public UninstalledState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_UNINSTALLED;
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
