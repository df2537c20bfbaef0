package com.norlelor.video.plugincenter.crash;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginCrashUtils {
    private static final String TAG = "PluginCrashUtils";

	/**
	 * Returns "" for empty input and a fixed marker when nothing matches. Otherwise it returns the
	 * first match ending in "Activity".
	 */
	public static String getCrashActivityName(String exceptionStr) {
		Long startTime = System.currentTimeMillis();
		String activityName = "";
		if (!TextUtils.isEmpty(exceptionStr)) {
			Pattern p = Pattern.compile("\\b(?!Base|QMultiScreen)\\w+(Activity)+");
			Matcher m = p.matcher(exceptionStr);
			if (m.find()) {
				activityName = m.group();
				PluginDebugLog.runtimeLog(TAG, "get activity regex = " + activityName);
			} else {
				PluginDebugLog.runtimeLog(TAG, "regex get activity NO MATCH");
				activityName = "activityName not regex";
			}
			PluginDebugLog.runtimeLog(TAG, "get activity regex cost time = " + (System.currentTimeMillis() - startTime));
		}
		return activityName;
	}
	
	/**
	 * This is the first line of the trace, e.g. "java.lang.IllegalStateException: msg". Empty
	 * input gives "".
	 */
	public static String getExceptionName(String exceptionStr) {
		String exceptionName = "";
		if (!TextUtils.isEmpty(exceptionStr)) {
			String[] strArray = exceptionStr.split("\\n");
			exceptionName = strArray[0];
		}
		return exceptionName;
	}
	
	/**
	 * Drops everything up to and including the first ">>>@-->>>" marker, so "a>>>@-->>>b" gives
	 * "b". Without the marker, or on null, the input comes back unchanged.
	 */
	public static String getFormatBacktrace(String info) {
		try {
            if (!TextUtils.isEmpty(info)) {
                int tag_pos = info.indexOf(">>>@-->>>");
                if (tag_pos != -1) {
                    int nowPos = tag_pos + ">>>@-->>>".length();
                    PluginDebugLog.runtimeLog(TAG, "nowPos : " + nowPos);
                    info = info.substring(nowPos);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return info;
	}
	
}
