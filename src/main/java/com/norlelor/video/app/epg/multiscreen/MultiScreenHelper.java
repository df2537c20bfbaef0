package com.norlelor.video.app.epg.multiscreen;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.KeyListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;

import java.util.List;

public class MultiScreenHelper {

	/**
	 * Single static listener, added to the manager by register.
	 */
	private static KeyListener.StateListener pushCallback = new KeyListener.StateListener() {

		@Override
		public void onPushVideo(PushVideo pushVideo) {
			// The current income source is saved as the previous one before being overwritten with
			// "phone".
			PingBackCollectionFieldUtils.setPreIncomeSrc(PingBackCollectionFieldUtils.getIncomeSrc());
			PingBackCollectionFieldUtils.setIncomeSrc("phone");
			// Pingback is re-initialized only when the app is not in the foreground. Its start
			// type is "8" for dlna sessions and "7" otherwise, including an empty session.
			boolean isInBg=!isAppInForeground(AppRuntimeEnv.get().getApplicationContext());
			if(isInBg){
			PingBack.InitParams pingbackParams = PingBack.getInstance().getPingbackInitParams();
			if (!StringUtils.isEmpty(pushVideo.session) && pushVideo.session.startsWith("dlna")) {
			    pingbackParams.startType = "8";
			}  else {
			    pingbackParams.startType = "7";
			}
			PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), pingbackParams);
			}
			// Dispatch runs whether or not the app was in the background, and after any pingback
			// setup.
			MultiScreenDispatcher.dispatch(pushVideo);
		}
		
	};
	
	public static void register(Context context)
	{
		// The listener is added before startMultiScreen so that pushes arriving right after start
		// reach it.
		MultiScreenManager.getInstance().initialize().addCoreListener(pushCallback);
		MultiScreenManager.getInstance().initialize().startMultiScreen(context);
	}
	
	/**
	 * True only when this package's process is running and the top activity of the most recent
	 * task has a package name containing ours. Any exception, including a null process list, gives
	 * false.
	 */
	private static boolean isAppInForeground(Context context) {
		try{		
			String pkgName=context.getPackageName();
			List <ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
		            .getRunningAppProcesses();
		    for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
		         if(pkgName.equals(appProcess.processName)){
		        	 List <ActivityManager.RunningTaskInfo> runningTasks=((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		        	 if (!runningTasks.isEmpty())
		        	 {
		        		 ComponentName topActivityName= runningTasks.get(0).topActivity;
		        		 LogUtils.i("tvmultiscreen/base","topPkgName = ",topActivityName.getPackageName(),", mPkgName = ",pkgName);
		        		 if (topActivityName.getPackageName().contains(pkgName))
		        		 {
		        			 return true;
		        		 }
		        	 }
		         }
		     }
	    }catch(Exception e){
	    	 e.printStackTrace();
	    }
	    return false;
	}
	
}
