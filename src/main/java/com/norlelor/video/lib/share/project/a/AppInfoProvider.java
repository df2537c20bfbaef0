package com.norlelor.video.lib.share.project.a;

import android.content.Context;

/**
 * Supplies the app version string and the package name for a given context.
 */
public  interface AppInfoProvider {
	public String getVersion();
	public String getPackageName(Context context);
}
