package com.norlelor.video.app.player.feature;

import com.norlelor.video.lib.share.plugincentor.PluginNativeLibHelper;
import com.norlelor.video.lib.share.project.Project;

public class PluginHelper {
	public static String getPluginEnvValue() {
		return Project.getInstance().getPluginEnv().getValue();
	}


	/**
	 * A new helper is created on every call; nothing is cached.
	 */
	public static String getPluginCenterValue() {
		PluginNativeLibHelper help = new PluginNativeLibHelper();
		return help.getAppPlayerNativeLibraryDir();
	}

}
