package com.norlelor.video.pushservice;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class PermissionsChecker {
	private ContextWrapper contextWrapper;
	public PermissionsChecker(Context context){
		// Wrapping the application context keeps the checker from holding onto an Activity.
		contextWrapper = new ContextWrapper(context.getApplicationContext());
	}
	
	/**
	 * Stops at the first denied permission. Returns false when no permissions are given.
	 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		
		return false;
	}

	// 判断是否缺少权限
	private boolean lacksPermission(String permission) {
		return contextWrapper.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
	}
}
