package com.norlelor.video.module.plugincenter.bean.state;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * The only shown state that can launch. Going offline from here reports true.
 */
public class InstalledState extends BasePluginState {
	private static final long serialVersionUID = -1309826690529450172L;

	public InstalledState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_INSTALLED;
	}

	@Override
	public boolean canLaunch() {
		return true;
	}

	@Override
	public boolean canUninstall() {
		return true;
	}

	@Override
	public boolean offLine() {
		super.offLine();
		return true;
	}

	@Override
	public void uninstalling() {
		pluginConfigurationInstance.turnToUninstallingState();
	}
}
