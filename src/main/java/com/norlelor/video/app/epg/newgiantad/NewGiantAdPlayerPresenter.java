package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;

import com.norlelor.video.lib.share.sdk.player.TipView;

public class NewGiantAdPlayerPresenter extends BaseNewGiantAdVideoPresenter {

	NewGiantAdPlayerPresenter(Context context, TipView adPlayer, long startTime) {
		super(context, startTime);
		this.adPlayer = adPlayer;
	}

	@Override
	public void pause() {
		super.pause();
		scheduleResume();
		// The player's voice mode follows switchToImageMode2(), the same value the floating
		// panel's sound label shows.
		adPlayer.setEnabled(switchToImageMode2());
		NewGiantAdPingBack.postNewImaxBlock(getBlock(), startTime);
	}

	@Override
	public void attachView(NewGiantAdContract.AdView view) {
		// The base attach runs before the player is handed to the view.
		super.attachView(view);
		view.attachPlayer(adPlayer);
	}
}
