package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.web.config.JsConfigCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.JsConfigData;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;
import com.norlelor.video.player.feature.callback.CallbackManager;
import com.norlelor.video.player.feature.callback.OnIntChangeListener;

public class JSConfigInitTask extends WorkJob {
	private OnIntChangeListener productAdapter;

	public JSConfigInitTask() {
	}

	@Override
	public void doWork() {
		LogUtils.d("JSConfigInitTask", "JSConfigInitTask begin run");
		// An existing listener is reused; a new ProductAdapterImpl is installed only when none is
		// set.
		productAdapter = CallbackManager.getInstance().getListener();
		if (productAdapter == null) {
			productAdapter = new ProductAdapterImpl();
		}

		CallbackManager.getInstance().setListener(productAdapter);

		GetInterfaceTools.getIJSConfigDataProvider().loadConfig(
				new JsConfigCallback() {
					@Override
					public void onConfigLoaded(JsConfigData data) {
						// The config's memory level goes to the listener, while pingback gets the
						// device level from MemoryLevelInfo instead.
						productAdapter.onChanged(data.getMemoryLevel());

						PingBack.InitParams params = PingBack.getInstance()
								.getPingbackInitParams();
						params.memoryLevel = MemoryLevelInfo
								.getMemoryLevelDevice();
						// Pingback is initialized again so the updated memoryLevel takes effect.
						PingBack.getInstance().initialize(
								AppRuntimeEnv.get().getApplicationContext(),
								params);
					}
				});
	}
}
