package com.norlelor.video.lib.share.voice.aidl;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

public class VoiceTransClientProvider {
    private static final String TAG="VoiceTransClient";
	
	public static synchronized VoiceTransClient getClient(){
		VoiceTransClient client;
		// Each call builds a new client. With voice unsupported the stub is created here directly;
		// otherwise the factory supplies it.
		if (!Project.getInstance().getBuild().isSupportVoice()) {
			LogUtils.d(TAG, "instance(), not support voice! return");
			client = new VoiceTransClientStub();
		} else {
			client = VoiceTransClientFactory.newClient();
		}
		return client;
	}
}
