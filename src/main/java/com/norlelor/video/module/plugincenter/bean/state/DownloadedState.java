package com.norlelor.video.module.plugincenter.bean.state;

import android.content.Context;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

import java.io.File;

public class DownloadedState extends BasePluginState {
	private static final long serialVersionUID = 8404114582509593840L;

	public DownloadedState(PluginConfigurationInstance pluginConfigurationInstance) {
		super(pluginConfigurationInstance);
		stateLevel = STATE_LEVEL_DOWNLOADED;
	}

	@Override
	public int canInstallStatus() {
		return ALLOW_INSTALL;
	}

	@Override
	public void installing() {
		pluginConfigurationInstance.turnToInstallingState();
	}

	@Override
	public boolean onRestore() {
		// pluginPath must be non-null, since new File(null) throws NullPointerException.
		if (!new File(pluginConfigurationInstance.pluginPath).exists()) {
			String apkPath = getFullSavePluginPath(pluginConfigurationInstance.packageName, pluginConfigurationInstance.pluginVer);
			// If the recorded path is missing, the standard save path is tried. If that is missing
			// too, the state resets to original and a change is reported.
			if (!new File(apkPath).exists()) {
				pluginConfigurationInstance.turnToOriginalState();
				return true;
			} else {
				pluginConfigurationInstance.pluginPath = apkPath;
			}
		}
		return super.onRestore();
	}

	// 获取保存下载插件的全路径
	public static String getFullSavePluginPath(String packageName, String pluginVer) {
		// For package "a.b" and version "1.2" this gives "<plugin_patch dir>/a.b.1.2.apk".
		return getPluginDownloadPath() + packageName + "." + pluginVer + ".apk";
	}

	public static String getPluginDownloadPath() {
		return getDownloadPluginAppRootPath(PluginEnv.getApplicationContext()).getAbsolutePath() + File.separator;
	}

	public static File getDownloadPluginAppRootPath(Context context) {
		// Context.getDir returns a private app directory and creates it when absent.
		File sdRootDir = context.getDir("plugin_patch", Context.MODE_PRIVATE);
		if (!sdRootDir.exists()) {
			sdRootDir.mkdirs();
		}
		return sdRootDir;
	}
}
