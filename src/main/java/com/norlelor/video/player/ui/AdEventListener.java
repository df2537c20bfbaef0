package com.norlelor.video.player.ui;

import android.os.Bundle;

/**
 * Implementers must provide both onEvent overloads; only one of them also carries a Bundle.
 */
public interface AdEventListener {
	void onStatus(int type, int keyMode, String message);

	void onEvent(int type, int keyMode, String message);
	
	void onEvent(int type, int keyMode, String message,Bundle bundle);

	void onNotice(int type, int keyMode, String message);

	void onAdEvent(int type, int keyMode, String message);
	
	void onProgress(int type, int keyMode, String message);
	
	void onMessage(String message);
}
