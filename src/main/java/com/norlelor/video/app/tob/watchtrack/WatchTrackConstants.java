package com.norlelor.video.app.tob.watchtrack;

import com.norlelor.video.lib.share.project.Project;

public class WatchTrackConstants {
	/**
	 * Read once at class load. It is sent as srcApp in the delete and clear broadcasts.
	 */
	public static final String appPackageName = Project.getInstance().getBuild().getPackageName();
}
