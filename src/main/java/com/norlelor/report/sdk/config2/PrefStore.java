package com.norlelor.report.sdk.config2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file and its editor. MODE_MULTI_PROCESS rereads the file when
 * another process changed it.
 */
final class PrefStore {
	SharedPreferences        prefs   = null;

	SharedPreferences.Editor editor  = null;

	static Context           mContext =null;

	static PrefStore         instance = null;
	private PrefStore(Context context,SharedPreferences pref){
		mContext = context;
		prefs = pref;
		editor = pref.edit();
	}

	public PrefStore(Context context,String name){
		this(context,context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS));
	}
}
