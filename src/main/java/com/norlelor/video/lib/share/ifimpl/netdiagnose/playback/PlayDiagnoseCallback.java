package com.norlelor.video.lib.share.ifimpl.netdiagnose.playback;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerStep;

/**
 * Receives step, download progress, final result and log-upload outcome from one playback
 * diagnostic run.
 */
public abstract interface PlayDiagnoseCallback {
	public abstract void onSuccess(JNDPlayerStep step,int percent, String info);
	public abstract void onFailed(JNDPlayerStep step, String info);
	public abstract void onLogSent(String message, boolean success);
		
	public abstract void onDownloadProgress(int progress, int speedkb);
	public abstract void onStep(JNDPlayerStep step, String info);
}
