package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;

public class NewGiantAdVideoPresenter extends BaseNewGiantAdVideoPresenter {

	NewGiantAdVideoPresenter(Context context, long startTime) {
		super(context, startTime);
	}

	/**
	 * Runs the base pause before notifyJump().
	 */
	@Override
	public void pause() {
		super.pause();
		notifyJump();
	}
}
