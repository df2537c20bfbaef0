package com.norlelor.video.player.feedback;

import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IMedia;

/**
 * Every call is passed to the FeedbackController singleton, so all callers share one throttle and
 * one worker thread.
 */
public class FeedbackManagerImpl implements FeedBackManager {
	private static FeedbackManagerImpl instance;
	private static boolean initialized = false;
	private static boolean released = false;

	private FeedbackManagerImpl() {

	}

	public static synchronized FeedbackManagerImpl getInstance() {
		if (instance == null) {
			instance = new FeedbackManagerImpl();
		}
		return instance;
	}

	public void initialize() {
		// Queues the local IP fetch on the controller's worker thread. Reports sent before it
		// finishes carry no IP.
		FeedbackController.getInstance().inititialize();
	}

	@Override
	public void sendFeedback(OnFeedbackFinishedListener listener) {
		FeedbackController.getInstance().sendFeedback(listener);
	}

	@Override
	public void startNetDiagnose(IMedia item, OnFeedbackFinishedListener listener) {
		FeedbackController.getInstance().startNetDiagnosis(item, listener);
	}

	@Override
	public void cancelNetDiagnose() {

	}
}
