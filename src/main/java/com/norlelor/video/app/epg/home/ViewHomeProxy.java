package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.utils.PageIOUtils;

public class ViewHomeProxy extends HomeBaseActivity {

	public ViewHomeProxy(Activity activity, View view) {
		this.activity = activity;
		this.backgroundView = view;
	}
	
	@Override
	protected void getHost() {
		super.getHost();
	}

	@Override
	protected void onHomeResume() {
		super.onHomeResume();
		// The overlay is hidden on every resume, after the base resume work.
		OffLightListener.getInstance().hideOverlay();
	}

	/**
	 * Only plays the page-out animation on the activity; super is not called.
	 */
	public void onBackPressed() {
		PageIOUtils.activityOutAnim(activity);
	}
}
