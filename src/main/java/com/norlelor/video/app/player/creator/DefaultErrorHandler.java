package com.norlelor.video.app.player.creator;

import com.norlelor.video.app.player.AiWatchProviderHolder;
import com.norlelor.video.app.player.utils.PlayerCallback;

public class DefaultErrorHandler extends PlayerHelperBase {
	/**
	 * Package-private, so only code in the creator package can create it.
	 */
	DefaultErrorHandler(PlayerCallback callback) {
		super(callback);
	}

	@Override
	public void release() {
		AiWatchProviderHolder.loadProvider(helper);
	}
}
