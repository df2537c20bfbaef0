package com.norlelor.video.app.epg.home;

import android.app.Activity;

import com.norlelor.tileui.utils.TileUi;
import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ProcessHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.DataProvider;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Lazy singleton through the holder class. It starts APM and resets caches on init and tears the
 * app down on exit.
 */
public class ExitAppManager {
	private static class SingletonHolder {
		private static ExitAppManager INSTANCE = new ExitAppManager();
	}

	public static ExitAppManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 是否开启热启动
	 */
	public static boolean isHotStartEnabled() {
		return Project.getInstance().getBuild().enableHotStart();
	}

    private void clearJsConfig() {
        DataProvider iProvider = GetInterfaceTools.getIJSConfigDataProvider();
        if (null == iProvider) {
            return;
        }
        // Passing null clears the JS config. When no provider exists, there is nothing to clear.
        iProvider.setConfig(null);
    }

    private void clearTileUi() {
        TileUi.clearStyleCache();
    }

	public void completeExit(Activity activity) {
        LogUtils.d(TAG, "appCompleteExit()");
        // A failure in the exit log is swallowed so finish still runs.
        try {
            GetInterfaceTools.getILogRecordProvider().stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }


	/**
	 * apk完全退出
	 */
	public void exitAndKill(Activity activity) {
		LogUtils.d(TAG, "appCompleteExit()");
		try {
			GetInterfaceTools.getILogRecordProvider().stopRecord();
		} catch (Exception e) {
			e.printStackTrace();
		}

        ModuleManager.getModule("plugincenter", IPluginCenterApi.class)
                .killPluginProcess(activity, null);
        Apm.reportFrameInfo();
		Apm.destroy();
		activity.finish();
		killProcess(activity);
	}
	
	/**
	 * 处理回收掉完整进程的流程
	 */
	private void killProcess(Activity activity) {
		LogUtils.d(TAG, "killProcess()");
		// The player process is looked up by package name plus ":player" and killed only if a
		// positive pid is found.
		int pid = ProcessHelper.getInstance().getProcessPid(activity.getPackageName() + ":player");
		if (pid > 0) {
			android.os.Process.killProcess(pid);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Resets the TileUi style cache and JS config, then starts APM, which exitAndKill later
	 * destroys.
	 */
	public void init(){
        clearTileUi();
        clearJsConfig();
        Apm.start();
	}

	private static final String TAG = "ExitAppManager";
}
