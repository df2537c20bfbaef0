package com.norlelor.video.lib.share.utils;

import android.os.Build;

public class OreoFlagUtils {
	/**
	 * The 0x01000000 bit only on API 26 and later, 0 before, so callers can OR it in on any
	 * version.
	 */
	public static int getOreoFlag() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			return (0x01000000);
		else
			return 0;
	}
}
