package com.norlelor.video.lib.share.project.b;

import com.gitvfoxconn.video.R;

public class ErrorMessageIdProviderImpl implements ErrorMessageIdProvider {

	@Override
	public int getMessageResId() {
		// The id comes from the application module's R class.
		return R.string.cannot_conn_internet;
	}
}
