package com.norlelor.video.lib.share.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.pushservice.MessageConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * 时间工具类
 *
 */
public class TimeUtils {
	private static final String TAG = "TimeUtils";
	private static final long DAY_MILLIS = 24 * 3600 * 1000L;	// 一天
	private static final long HOUR_MILLIS = 60 * 60 * 1000L;
	/**
	 * Ten minutes, not one.
	 */
	private static final long MINUTE_MILLIS = 10 * 60 * 1000L;
	/**
	 * Periods are ten minutes long in debug builds and one day otherwise; every period calculation
	 * below depends on this.
	 */
	public static final long CHECK_INTERVAL_MILLIS = MessageConstants.MSG_DEBUG ? MINUTE_MILLIS : DAY_MILLIS;

	/**
	 * A negative start gives false; otherwise checks whether server time is in the same period as
	 * the start.
	 */
	public static boolean isWithinCurrentPeriod(long startDateTimeMillis) {
		boolean result = false;
		if (startDateTimeMillis >= 0) {
			long timeMillis = DeviceUtils.getServerTimeMillis();
			result = isInPeriodAt(startDateTimeMillis, timeMillis, 0);
		}
		return result;
	}

	/**
	 * 是否在某个时间的阶段内
	 *
	 * @param startDateTimeMillis 某个时间戳
	 * @param timeMillis 现在时间戳
	 * @return 是否在其对应阶段
	 */
	public static boolean isInPeriod(long startDateTimeMillis, long timeMillis) {
		return isInPeriodAt(startDateTimeMillis, timeMillis, 1);
	}

	/**
	 * 是否在某个前后第几天时间的阶段内
	 *
	 * @param startDateTimeMillis 某个时间戳
	 * @param timeMillis 现在时间戳
	 * @param index 前后第几天,0为那一天，1为后一天
	 * @return 是否在其对应阶段
	 */
	public static boolean isInPeriodAt(long startDateTimeMillis, long timeMillis, int index) {
		boolean result = false;
		// Each period ends at the time from getPeriodEndTimeString. Index 0 spans the interval
		// ending at that mark, and index 1 spans the one after it. With daily periods and a start
		// at 10:00, index 0 runs from yesterday 23:59:59 to today 23:59:59.
		if (timeMillis >= startDateTimeMillis) {
			String endTimeStr = getPeriodEndTimeString(startDateTimeMillis);
			long distance = getDistanceToTime(startDateTimeMillis, endTimeStr);
			// A start lying exactly on the end mark gives -1 here, so the result stays false.
			if (distance != -1) {
				long periodStartMillis = startDateTimeMillis + distance + ((index - 1) * CHECK_INTERVAL_MILLIS);
				long periodEndMillis = startDateTimeMillis + distance + (index * CHECK_INTERVAL_MILLIS);
				if (timeMillis >= periodStartMillis && timeMillis < periodEndMillis) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 获取时间戳到当天指定时间点的差值时间
	 *     如果不早于指定时间或解析失败将返回-1
	 */
	public static long getDistanceToTime(long fromTimeMillis, String toTimeString) {
		long distanceTime = -1;
		long toTimeMillis = getTodayTimestamp(fromTimeMillis, toTimeString);
		if (toTimeMillis != -1) {
			distanceTime = toTimeMillis - fromTimeMillis;
		}

		LogUtils.d(TAG, "getFromTimeDistance: delayTime -> ", toTimeMillis, ", distanceTime -> ", distanceTime);
		if (distanceTime <= 0) {
			return -1;
		}
		return distanceTime;
	}


	public static long getTimeUntil(String endTimeString) {
		long systemTime = DeviceUtils.getServerTimeMillis();
		return getTodayTimestamp(systemTime, endTimeString);
	}

	/**
	 * 获取当天指定时间戳
	 */
	public static long getTodayTimestamp(long timeMillis, String timeString) {
		// Combines the calendar date of timeMillis in the default zone with timeString, which must
		// be HH:mm:ss; a parse failure gives -1.
		long delayTime = timeMillis;
		// A formatter is built per call, since SimpleDateFormat is not thread-safe and must not be
		// shared.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");	// 2016-01-01 00:00:00
		String dayTimeString = dateFormat.format(new Date(delayTime)) + " " + timeString;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(dayTimeString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		long toDayTime = -1;
		if (date != null) {
			toDayTime = date.getTime();
		}

		LogUtils.d(TAG, "getDayTime: delayTime -> ", dayTimeString, ", toDayTime -> ", toDayTime);
		return toDayTime;
	}

	/**
	 * 获取第几天（分阶段阶段的第几天）
	 */
	public static int getPeriodIndex(long findStartMillis, long timeMillis) {
		// Returns -1 when the time is before the start or the end mark cannot be used.
		int result = -1;
		if (timeMillis >= findStartMillis) {
			String endTimeStr = getPeriodEndTimeString(findStartMillis);
			long distance = getDistanceToTime(findStartMillis, endTimeStr);
			if (distance != -1) {
				long periodDiff = timeMillis - findStartMillis;
				if (periodDiff < distance) {
					result = 0;
				} else {
					// Daily periods, start 22:00, now 10:00 next day: (12h - 7199s) / 24h is about
					// 0.42, rounded up to 1.
					result = (int) Math.ceil(((float) (periodDiff - distance)) / CHECK_INTERVAL_MILLIS);
				}
			}
		}
		return result;
	}

	public static long parseDateTime(String dateTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date != null ? date.getTime() : -1;
	}

	/**
	 * 解析制定时区的时间，并返回默认时区的时间
	 *
	 * @param dateTime 时间字符串
	 * @param zoneId 时区Id
	 * @return 时间戳
	 */
	public static long parseDateTimeInZone(String dateTime, String zoneId) {
		SimpleDateFormat dateFormat;
		Date date = null;
		try {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// An unrecognised zone id falls back to GMT rather than failing.
			dateFormat.setTimeZone(SimpleTimeZone.getTimeZone(zoneId));
			date = dateFormat.parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date != null ? date.getTime() : -1;
	}

	public static String formatTime(long timeMillis, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date(timeMillis));
	}

	public static String formatDateTime(long timeMillis) {
		return formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss");
	}

	public static long getTimeUntilPeriodEnd() {
		long systemTime = DeviceUtils.getServerTimeMillis();
		return getDistanceToTime(systemTime, getPeriodEndTimeString(systemTime));
	}

	public static long getDistanceToPeriodEnd(long timeMillis) {
		return getDistanceToTime(timeMillis, getPeriodEndTimeString(timeMillis));
	}

	public static long getDistanceToNextMinute(long timeMillis) {
		// Always between 0 and 60000. A parse failure makes endTime -1, so the distance is
		// negative and 60000 is returned.
		long result = 60000L;
		long nowTime = timeMillis;
		String minutesZeroTime = getMinutesZeroTime(nowTime);
		long endTime = parseDateTime(minutesZeroTime);
		long distanceTime = endTime - nowTime;
		LogUtils.d(TAG, "getFromMinutesZeroTime, distanceTime -> ", distanceTime, ", nowTime -> ", nowTime, ", minutesZeroTime -> ", minutesZeroTime);
		if (distanceTime > 60000L || distanceTime < 0) {
			result = 60000L;
		} else {
			result = distanceTime;
		}
		return result;
	}

	/**
	 * 今天是否第一次启动应用
	 *
	 * @return true(当天第一次启动应用)
	 */
	public static boolean isStartedToday() {
		// True when the stored launch time lies in the same period as server time now; a negative
		// stored value gives false.
		boolean isToday = false;
		Context context = AppRuntimeEnv.get().getApplicationContext();
		long startAppStamp = LocalTimeStore.getInstance().fetchStartAppStamp(context);
		if (startAppStamp >= 0) {
			long serverTimeMillis = DeviceUtils.getServerTimeMillis();
			isToday = isInPeriodAt(startAppStamp, serverTimeMillis, 0);
			LogUtils.d(TAG, "isTodayStartApp: startAppStamp -> ", startAppStamp, ", serverTimeMillis -> ", serverTimeMillis, ", isToday -> ", isToday);
		}
		return isToday;
	}

	/**
	 * With ten-minute periods, "14:37:12" gives "14:3" + "9:59" = "14:39:59", the end of its
	 * ten-minute block.
	 */
	public static String getPeriodEndTimeString(long startTimeMillis) {
		String endStringTemplate = formatTime(startTimeMillis, "HH:mm:ss");
		String result = "23:59:59";
		if (CHECK_INTERVAL_MILLIS == DAY_MILLIS) {
			result = "23:59:59";
		} else if (CHECK_INTERVAL_MILLIS == HOUR_MILLIS) {
			result = endStringTemplate.substring(0,2) + ":59:59";
		} else if (CHECK_INTERVAL_MILLIS == MINUTE_MILLIS) {
			result = endStringTemplate.substring(0,4) + "9:59";
		}
		return result;
	}

	private static String getMinutesZeroTime(long timeMillis) {
		// Adds 60 s, then the seconds are zeroed, e.g. 10:15:42 becomes "10:16:00", 18 s ahead.
		long oneSecondsLater = timeMillis + 60 * 1000L;
		String tempMinutesZeroTime = formatDateTime(oneSecondsLater);
		String minutesZeroTime = tempMinutesZeroTime;
		if (tempMinutesZeroTime.length() >= 16) {
			minutesZeroTime = tempMinutesZeroTime.substring(0, 16) + ":00";
		}
		return minutesZeroTime;
	}
}
