package com.norlelor.video.pushservice;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.pushservice.hostprocessdb.HostProcessDaoHelper;
import com.norlelor.video.utils.TimeUtils;

public class MsgTimeUtils {
	
	/**
	 * Same check as isNewUser but with cycle 1 instead of 0. Server time comes from TimeDataCache,
	 * so the result depends on its last sync.
	 */
	public static boolean isNewUserNextDay(Context context) {
		final String TAG = "iMsg/" + "host" + "MsgTimeUtils";
		long newUserTimeStamp = HostProcessDaoHelper.getInstance().fetchNewUserTimeStamp(context);
		long serverTimeMillis = TimeDataCache.INSTANCE.getServerTimeMillisecond();
		// Server time is read again here, so the logged value may differ slightly from the
		// compared one.
		boolean isNewUserNextDay = TimeUtils.isInCycle(newUserTimeStamp, TimeDataCache.INSTANCE.getServerTimeMillisecond(), 1);
		Log.d(TAG,
				"isNewUserNextDay: newUserTimeStamp -> " + newUserTimeStamp
						+ ", serverTimeMillis -> " + serverTimeMillis + ", isNewUserNextDay -> "
						+ isNewUserNextDay);
		return isNewUserNextDay;
	}

	public static boolean isNewUser(Context context) {//判断是否为新用户
		final String TAG = "iMsg/" + "host" + "MsgTimeUtils";
		long newUserTimeStamp = HostProcessDaoHelper.getInstance().fetchNewUserTimeStamp(context);
		long serverTimeMillis = TimeDataCache.INSTANCE.getServerTimeMillisecond();
		boolean isNewUser = TimeUtils.isInCycle(newUserTimeStamp, TimeDataCache.INSTANCE.getServerTimeMillisecond(), 0);
		Log.d(TAG,
				"isNewUser: newUserTimeStamp -> " + newUserTimeStamp
						+ ", serverTimeMillis -> " + serverTimeMillis + ", isNewUser -> "
						+ isNewUser);
		return isNewUser;
	}
}
