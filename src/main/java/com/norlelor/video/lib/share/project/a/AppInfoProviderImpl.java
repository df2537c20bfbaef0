package com.norlelor.video.lib.share.project.a;

import android.content.Context;

import com.norlelor.video.lib.share.project.Project;

public class AppInfoProviderImpl implements AppInfoProvider {

	@Override
	public String getVersion(){
		// The version comes from the Project build info; no context is needed here.
		return Project.getInstance().getBuild().getVersionString();
	}

	@Override
	public String getPackageName(Context context) {
		return context.getPackageName();
	}
}
