package com.norlelor.report.sdk.config2;

import android.content.Context;

public final class LogcatPrefs {

	private static PrefStore  store = null;
	private static LogcatPrefs mInstance = new LogcatPrefs();
	public static LogcatPrefs getInstance(){
	    return mInstance;
	}

	private static PrefStore getStore(Context context) {
		// Built once on first use. The context passed on later calls is ignored.
		if (null == store) {
			PrefStore.mContext = context;
			store = PrefStore.instance = new PrefStore(context, "LOGRECORD-PRIVATE");
		}
		return store;
	}

	/*
	 * 设置logcat读取进程是否存在
	 * */
	public static void setLogcatReaderExist(Context context, boolean exist) {
		PrefStore ps = getStore(context);
		store = ps;
		ps.editor.putBoolean("key_logcat_reader_exist", exist);
		// commit writes to disk synchronously before returning. Every setter here does the same.
		ps.editor.commit();
	}
	/*
	 * 返回logcat读取进程是否存在，默认为true
	 * */
	public static boolean isLogcatReaderExist(Context context) {
		PrefStore ps = getStore(context);
		store = ps;
		// Defaults to true when never set, so writeLogFile skips its extra logcat dump until false
		// is stored.
		return ps.prefs.getBoolean("key_logcat_reader_exist", true);
	}
	
	public static void setLogcatErrorSendNum(Context context,int sendNum){
		PrefStore ps = getStore(context);
		ps.editor.putInt("key_logcat_error_sendnum", sendNum);
		ps.editor.commit();
	}
	
	public static int getLogcatErrorSendNum(Context context){
		PrefStore ps = getStore(context);
		// 0 when never set.
		return ps.prefs.getInt("key_logcat_error_sendnum", 0);
	}
	
	public static void setLogcatErrorPreTime(Context context,long preTime){
		PrefStore ps = getStore(context);
		ps.editor.putLong("key_logcat_error_pretime", preTime);
		ps.editor.commit();
	}
	
	public static long getLogcatErrorPreTime(Context context){
		PrefStore ps = getStore(context);
		return ps.prefs.getLong("key_logcat_error_pretime", 0);
	}
	
	
	public static void setLogcatErrorDate(Context context,String date){
		PrefStore ps = getStore(context);
		ps.editor.putString("key_logcat_error_date", date);
		ps.editor.commit();
	}
	
	public static String getLogcatErrorDate(Context context,String defaultValue){
		PrefStore ps = getStore(context);
		// Returns defaultValue when no date has been stored.
		return ps.prefs.getString("key_logcat_error_date", defaultValue);
	}
}
