package com.norlelor.video.app.epg.newgiantad;

import com.norvabex.ads.constants.AdEvent;
import com.norvabex.ads.constants.EventProperty;

import java.util.HashMap;
import java.util.Map;

public class NewGiantAdImagePresenter extends NewGiantAdPresenter {
	NewGiantAdImagePresenter(long startTime) {
		super(startTime);
	}

	@Override
	protected String getLogTag() {
		return "NewGiantAdImagePresenter";
	}

	@Override
	public void destroy() {

	}

	@Override
	public void pause() {
		super.pause();
		// The cover and countdown need an attached view. The block pingback is sent either way.
		if (view != null) {
			view.showCoverImage(getCoverBitmap());
			view.startCountDown();
		}

		if (!isSpotLight()) {
			NewGiantAdPingBack.postNewImaxBlock(getBlock(), startTime);
		} else {
			NewGiantAdPingBack.postSpotlightBlock(getBlock());
		}

		// Only type 0 data sends the start event, marked as uncached and rendered as an image.
		if (adData != null && adData.type == 0) {
			Map<String, Object> params = new HashMap<>();
			params.put(EventProperty.KEY_CACHE_CREATIVE.value(), "0");
			params.put(EventProperty.KEY_REAL_RENDER_TYPE.value(), "image");
			sendAdEventWithParams(AdEvent.AD_EVENT_START, params);
		}
	}

	@Override
	protected void onPrepare() {
		if (view != null) {
			view.startCountDown();
		}
	}


	@Override
	public void updateView() {
		if (view != null) {
			view.stopCountDown();
		}
	}
}
