package com.norlelor.video.pushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.pingback.PingbackSender;
import com.norlelor.video.pushservice.hostprocessdb.HostProcessDaoHelper;
import com.norlelor.video.pushservice.localmsg.LocalMsgSender;

public class PushserviceInitTask extends BasePushserviceTask {

	/**
	 * Runs on the executor, off the caller's thread. Only the ".pushdaemonservice" process also
	 * requests server time and starts LocalMsgSender. Its exceptions are not caught here, while in
	 * other processes they are printed and swallowed.
	 */
	public void init() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String processName = ProcessHelper.getCurrentProcessName(PluginEnv.getApplicationContext());
				if (".pushdaemonservice".equals(processName)) {
					initModules(true);
					
				} else {
					Log.d("imsg/InitTask", processName + ", no push process, return");
					try {
						initModules(false);
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
			}
		});
	}

	/**
	 * @param isPushprocess whether this runs in the push daemon process
	 */
	private void initModules(boolean isPushprocess) {
		Log.d("imsg/InitTask", "init");

		MsgDataHelper.getInstance().init(PluginEnv.getApplicationContext());
		if (isPushprocess) {
			new GetServerTimeTask().request();
		}

		SharedPreferences preferences = PluginEnv.getApplicationContext().getSharedPreferences("secret",
				Context.MODE_PRIVATE);
		// Debug is on only when the stored value is exactly "DEBUG". The default "false" keeps it
		// off.
		MessageConstants.MSG_DEBUG = "DEBUG".equals(preferences.getString("MessageDebug", "false"));
		Log.d("imsg/InitTask", "isDebug = " + MessageConstants.MSG_DEBUG);
		
		PingbackSender.getInstance().buildParams(PluginEnv.getApplicationContext());
		
		HostMsgUtils.init(PluginEnv.getApplicationContext());
		HostMsgUtils.isDialogOutAPP = HostProcessDaoHelper.getInstance().fetchMsgDialogPopFlag(PluginEnv.getApplicationContext());
		if(isPushprocess){
			new LocalMsgSender(PluginEnv.getApplicationContext());
		}
	}
}
