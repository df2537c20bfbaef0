package com.norlelor.video.app.player.inspectcap;

/**
 * UI回调接口
 */
public interface InspectCapCallback {

	void onBufferingStart();

	void onBufferingEnd();

	void onBackRemind();

	/**
	 * ok is the stored result, false unless the support button was chosen.
	 */
	void onResultTimeout(boolean ok);

	void onSupport();

	void onNotSupport();

	void onRetry();

	/**
	 * action is 1 from the back remind and 2 from the error quit button.
	 */
	void onExit(int action);

}
