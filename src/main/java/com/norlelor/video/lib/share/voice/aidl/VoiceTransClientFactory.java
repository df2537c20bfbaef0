package com.norlelor.video.lib.share.voice.aidl;

class VoiceTransClientFactory {
	/**
	 * Each call returns a new VoiceTransClientStub, never a shared instance.
	 */
	public static synchronized VoiceTransClient newClient() {
        return new VoiceTransClientStub();
    }
}
