package com.norlelor.video.app.epg.multiscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class MultiScreenReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any received intent triggers registration. The application context is used so the
		// registration is not tied to the short-lived receiver context.
		MultiScreenHelper.register(AppRuntimeEnv.get().getApplicationContext());
		LogUtils.d("MultiScreenReceiver", "MultiScreenReceiver");
	}

}
