package com.norlelor.video.app.player.inspectcap;

public interface InspectCapReporter {

	void onAction(int action);
	
	/**
	 * Takes the checked item, whether it passed and a play time.
	 */
	void onResult(InspectCapItem inspectCapItem, boolean mIsInspectOk, int playTime);

	void onDismiss();
}
