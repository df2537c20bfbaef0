package com.norlelor.video.lib.share.apkchannel.tob;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ForegroundChecker {

	/**
	 * 当前应用不在栈顶，或其进程不处于前台时返回true。
	 * 
	 * @param context 当前上下文
	 * @return true表示应用不在栈顶或处于后台
	 */
	public static boolean shouldUseToBCustom(Context context) {
		return !isTopActivity(context) || isProcessInBackground(context);
	}
	/**
	 * Only the first running task is examined. The match uses contains, so any package whose name
	 * includes ours also counts as on top. With no tasks the result is false.
	 */
	private static boolean isTopActivity(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
		boolean isTop = false;
		if (runningTasks.size() > 0) {
		    ComponentName cn = runningTasks.get(0).topActivity;
		    Log.d("ToBCustomUtils", "isTopActivity = " + cn.getClassName());
		    isTop = cn.getPackageName().contains(context.getPackageName());
		}
		Log.d("ToBCustomUtils", "isTop = " + isTop);
		return isTop;
		
	}

	private static boolean isProcessInBackground(Context context) {
		//要注意，这里的app要使用全名（包名），否则也会误判
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//获取手机正在运行的app程序
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		// Only a process whose name exactly equals the package name is checked. If none is found,
		// the app is treated as not being in the background.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			//只捕获到这样一个app程序
			if (appProcess.processName.equals(context.getPackageName())) {
				Log.i("ToBCustomUtils", "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
				//importance不是前台时视为在后台运行
				if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i("ToBCustomUtils", "处于后台" + appProcess.processName);
					return true;
				} else {
					Log.i("ToBCustomUtils", "处于前台" + appProcess.processName);
					return false;
				}
			}
		}
		return false;

	}

}
