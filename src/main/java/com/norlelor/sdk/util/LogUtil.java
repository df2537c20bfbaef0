package com.norlelor.sdk.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Every level, including warn and error, is dropped unless LogUtils.mIsDebug is set.
 */
public class LogUtil {
	public static void debug(String tag, String msg) {
		if(LogUtils.mIsDebug) {
			LogUtils.d(tag, msg);
		}
	}
	
	public static void debug(String tag, String msg, Throwable tr) {
		if(LogUtils.mIsDebug) {
			LogUtils.d(tag, msg, tr);
		}
	}
	
	public static void info(String tag, String msg) {
		if(LogUtils.mIsDebug) {
			LogUtils.i(tag, msg);
		}
	}
	
	public static void warn(String tag, String msg) {
		if(LogUtils.mIsDebug) {
			LogUtils.w(tag, msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if(LogUtils.mIsDebug) {
			LogUtils.e(tag, msg);
		}
	}
	
	public static void error(String tag, String msg, Throwable tr) {
		if(LogUtils.mIsDebug) {
			LogUtils.e(tag, msg, tr);
		}
	}
}
