/*
 * Holds display labels for media details as mutable static strings, in simplified Chinese by
 * default. applyPlatformLabels overwrites them with traditional-character forms only when the
 * platform is TAIWAN and otherwise leaves them unchanged. It must therefore run after the platform
 * is set and before the labels are read.
 */
package com.norlelor.tvapi.crypto;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.type.PlatformType;

// 台湾平台使用繁体文案
public final class LocaleLabels
{
	public static String yearLabel = "上映：";
	public static String durationLabel = "片长：";
	public static String directorLabel = "导演：";
	public static String castLabel = "主演：";
	public static String genreLabel = "类型：";
	public static String updatedToLabel = "更新至";
	public static String minuteLabel = "分钟";
	public static String episodeLabel = "集";
	public static String totalLabel = "共";
	public static String allLabel = "全";

	public static void applyPlatformLabels()
	{
		if (TVApi.getTVApiProperty().getPlatform() == PlatformType.TAIWAN)
		{
			yearLabel = "上映：";
			durationLabel = "片長：";
			directorLabel = "導演：";
			castLabel = "主演：";
			genreLabel = "類型：";
			updatedToLabel = "更新至";
			minuteLabel = "分鐘";
			episodeLabel = "集";
			totalLabel = "共";
			allLabel = "全";
		}
	}
}
