package com.norlelor.video.app.epg.feedback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;

public class FeedbackCreater {
	/**
	 * Returns a new controller on each call; nothing is cached.
	 */
	public static FeedbackDialogController create() {
		return new FeedbackDialogControllerImpl();
	}
}
