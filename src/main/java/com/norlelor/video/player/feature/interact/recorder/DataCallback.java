package com.norlelor.video.player.feature.interact.recorder;

public interface DataCallback<T> {
	void onSuccess(T result);

	/**
	 * Reports an int status code together with the result object.
	 */
	void onResult(int result, T resultObj);
}
