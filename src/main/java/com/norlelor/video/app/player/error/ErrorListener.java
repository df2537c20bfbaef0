package com.norlelor.video.app.player.error;

import android.view.KeyEvent;

import com.norlelor.report.sdk.core.upload.tracker.TrackerRecord;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.app.player.common.ActionCallback;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Player error contract covering display, pause, dismiss and hide variants, the retry decision,
 * and tracker, pingback and log reporting.
 */
public interface ErrorListener {

	public void setScreenMode(int mode);

	public String formatError(ISdkError sdkError);

	public void sendTracker(TrackerRecord tracker);

	/**
	 * The provider's getText supplies error text to the listener.
	 */
	public void setErrorTextProvider(ErrorTextProvider provider);

	public void setVideoError(IVideo video, ISdkError error);

	/**
	 * This callback receives onRetry or onDismiss.
	 */
	public void setRetryCallback(ErrorCallback callback);

	public void setCommonCallback(ActionCallback callback);

	public void setEventListener(EventPayload eventListener);

	public void setMedia(IMedia media);

	public void setVideo(IVideo video);


	public void showMessage(String message);

	public void showMessageWithTitle(String title, String message);

	public void showDialog(String title, String msg, String button);


	public void showDialogWithCode(String title, String msg, String button, int errorCode);

	public void showError(ISdkError sdkError);


	public void pause();

	public void pauseVideo(IVideo video);

	public void pauseOnError(IVideo video, ISdkError sdkError);

	public void dismiss();

	public void dismissMessage(String title, String message);

	public void dismissDialog(String title, String msg, String button);

	public void dismissForVideo(IVideo video);

	public void hide();

	public void hideMessage(String title, String message);

	public void hideDialog(String title, String msg, String button);

	public void hideForVideo(IVideo video);

	public void release();


	/**
	 * The subkey is a plain string passed alongside the video and error; reportError takes the
	 * same kind of subkey.
	 */
	public boolean shouldRetry(IVideo video, ISdkError sdkError, String subkey);



	public void reportError(ISdkError sdkError, String subkey, String dimension);

	public void setDataSource(ErrorStrategyEvent dataSource);



	public void sendPingback(String key, String isError);

	public void sendPingbackWithParams(String key, String isError, String expand);

	public void sendPingbackFull(String key, String isError, String dimension, String expand);

	public void onProgress(int progress);

	public void onVideoChanged(IVideo video);

	public void onVideoError(IVideo video, ISdkError sdkError);

	public boolean handleKeyEvent(KeyEvent event);



	public void reportEvent(boolean isStart, String video, String status, String message);

	public void logMessage(String message);

	public void logEvent(String key, String status);

	public void logDetail(String key, String status, String detail);

	/**
	 * Marker interface with no methods. Any implementing object can be passed to setEventListener.
	 */
	public interface EventPayload {
	}
}
