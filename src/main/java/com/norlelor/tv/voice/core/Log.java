package com.norlelor.tv.voice.core;

/**
 * Forwards each call unchanged to android.util.Log and returns its result. No level filtering
 * happens here.
 */
public class Log {
	public final static boolean LOG = true;

	private Log() {
	}

	public static int d(String tag, String msg) {
		return  android.util.Log.d(tag, msg);
	}

	public static int d(String tag, String msg, Throwable tr) {
		return android.util.Log.d(tag, msg, tr);
	}

	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, msg);
	}

	public static int w(String tag, String msg, Throwable tr) {
		return android.util.Log.w(tag, msg, tr);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return android.util.Log.e(tag, msg, tr);
	}

}
