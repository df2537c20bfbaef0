package com.norlelor.video.utils;

import android.content.Context;
import android.util.Log;

import com.norlelor.video.pushservice.MessageConstants;
import com.norlelor.video.pushservice.TimeDataCache;
import com.norlelor.video.pushservice.hostprocessdb.HostProcessDaoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	// 周期长度：调试时为10分钟，否则为一天
	public static final long CYCLE_MILLIS = MessageConstants.MSG_DEBUG ? (10 * 60 * 1000L) : (24 * 60 * 60 * 1000L);

	/**
	 * 是否在当前周期内
	 */
	public static boolean isInCurrentCycle(long fromTime) {
		// A negative stamp means there is no recorded time, and that never counts as in the cycle.
		return fromTime >= 0 && isInCycle(fromTime, TimeDataCache.INSTANCE.getServerTimeMillisecond(), 0);
	}

	/**
	 * 是否在指定周期内
	 */
	public static boolean isInCycle(long fromTime, long toTime, int cycleNumber) {
		// Windows are half-open, [end - CYCLE_MILLIS, end), where end is the first cycle end after
		// fromTime plus cycleNumber cycles. Example with daily cycles, fromTime 10:00 and
		// cycleNumber 0: time is 13h59m59s, so toTime must fall between yesterday 23:59:59 and
		// today 23:59:59, with the end excluded.
		boolean isInCycle = false;
		//fromTime大于toTime正常情况下不可能出现
		if (toTime >= fromTime) {
			//fromTime时间到第一个周期结束的时间差
			long time = TimeUtils.getMillisUntilTimeOfDay(fromTime, TimeUtils.getCycleEndTimeString(fromTime));
			// -1 means parsing failed or fromTime is already at or past the cycle end, as in the
			// very last second. In that case the result is false.
			if (time != -1) {
				//fromTime到这段周期结束的具体时间点
				long cycleEndTime = fromTime + time + ((long)cycleNumber * CYCLE_MILLIS);
				//当前时间点大于等于【此次启动时间点】+【此次启动时间到第一个周期结束的时间差】+【之前周期数 - 1】，且小于【再往后的第一个周期结束】时，此次启动在此周期内
				isInCycle = (toTime >= fromTime + time + ((long)(cycleNumber - 1) * CYCLE_MILLIS) && toTime < cycleEndTime);
			}
		}
		return isInCycle;
	}

	/**
	 * 距离fromTime当天指定时间点的毫秒数，无效时返回-1。
	 **/
	public static long getMillisUntilTimeOfDay(long fromTime, String toTime) {
		long distanceTime = -1L;
		long delayTime = parseTimeOfDay(fromTime, toTime);
		if (delayTime != -1) {
			distanceTime = delayTime - fromTime;
		}
		Log.d("HostTimeUtils", "getFromTimeDistance: delayTime -> " + delayTime + ", distanceTime -> " + distanceTime);
		// A distance of zero or less is reported as -1, so callers never get a non-positive wait.
		return distanceTime <= 0 ? -1L : distanceTime;
	}

	//将传递过来的一定格式的时间（"HH:mm:ss"）解析成fromTime当天对应的long值，失败返回-1
	public static long parseTimeOfDay(long fromTime, String toTime) {
		Date endTime = null;
		// Both formatters use the default time zone, so "the same day" means the device's local
		// day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String start = sdf.format(new Date(fromTime));
		String end = start + " " + toTime;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Any parse failure, such as a malformed toTime, returns -1 instead of throwing.
			endTime = formatter.parse(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long delayTime = endTime == null ? -1L : endTime.getTime();
		Log.d("HostTimeUtils", "getDayTime: delayTime -> " + end + ", toDayTime -> " + delayTime);
		return delayTime;
	}

	public static String formatTime(long time, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(time));
	}

	public static long getMillisUntilCycleEnd() {
		return getMillisUntilTimeOfDay(TimeDataCache.INSTANCE.getServerTimeMillisecond(), getCycleEndTimeString(TimeDataCache.INSTANCE.getServerTimeMillisecond()));
	}

	//应用启动时间与服务器时间是否在同一周期内
	public static boolean isStartedToday(Context context) {
		boolean isTodayStartApp = false;
		//获取应用启动时间戳
		long startAppStamp = HostProcessDaoHelper.getInstance().fetchStartAppStamp(context);
		if(startAppStamp >= 0){
			long serverTimeMillis = TimeDataCache.INSTANCE.getServerTimeMillisecond();
			//startAppStamp 和 serverTimeMillis 在同一周期内
			isTodayStartApp = isInCycle(startAppStamp, serverTimeMillis, 0);
			Log.d("HostTimeUtils",  "isTodayStartApp: startAppStamp -> " + startAppStamp+", serverTimeMillis -> " + serverTimeMillis + ", isToday -> " + isTodayStartApp);
		}
		return isTodayStartApp;
	}

	/**
	 * Gives the last second of the cycle containing time, which is not the start of the next
	 * cycle. Example for 10-minute cycles: "14:37:12" becomes "14:3" + "9:59", which is
	 * "14:39:59".
	 */
	public static String getCycleEndTimeString(long time) {
		String timeString = formatTime(time, "HH:mm:ss");
		if (CYCLE_MILLIS == 24 * 60 * 60 * 1000L) {
			return "23:59:59";
		} else if (CYCLE_MILLIS == 60 * 60 * 1000L) {
			return timeString.substring(0, 2) + ":59:59";
		} else if (CYCLE_MILLIS == 10 * 60 * 1000L) {
			return timeString.substring(0, 4) + "9:59";
		}
		// Any other CYCLE_MILLIS falls back to a daily end.
		return "23:59:59";
	}
}
