package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public final class AIGuideShowHelper
{
	/**
	 * Counts stop at 5. A saved value of 0 to 4 is raised by one (for example 2 becomes 3). A
	 * value of 5 or more returns without writing. A negative value, or a NumberFormatException,
	 * writes 1.
	 */
	public static void increaseShowGuideTimes(final Context context)
	{
		int nShowTimes = 1;
		try {
			int savedTimes = getShowGuideTimes(context);
			if (savedTimes < 0 || savedTimes >=5) {
				// Only counts at the cap return here. Negative counts fall through and write the
				// default of 1.
				if (savedTimes >= 0) {
					LogUtils.d("Player/AIGuideShowHelper", "<< increaseShowGuideTimes return " + savedTimes);
					return;
				}
			} else {
				nShowTimes = savedTimes + 1;
			}
		} catch (NumberFormatException e) {
		}
		// Reached for both the incremented count and the fallback of 1.
		GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setMode(nShowTimes);
		LogUtils.d("Player/AIGuideShowHelper", "<< increaseShowGuideTimes return " + nShowTimes);
	}
	
	public static int getShowGuideTimes(final Context context)
	{
		return GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().getMode();
	}
	
	public static void setFirstShowAIWatchGuide(final Context context, final boolean isFirst)
	{
		LogUtils.d("Player/AIGuideShowHelper", ">> setFirstShowAIWatchGuide(" + isFirst + ")");
		GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setPaused(isFirst);
	}
	
	public static boolean isFirstShowAIWatchGuide(final Context context)
	{
		boolean ret = GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().isHidden();
		LogUtils.d("Player/AIGuideShowHelper", "<< isFirstShowAIWatchGuide return " + ret);
		return ret;
	}
	
	public static void setFirstAIWatchVideo(final Context context, final boolean isFirst)
	{
		LogUtils.d("Player/AIGuideShowHelper", ">> setFirstAIWatchVideo(" + isFirst + ")");
		GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setMuted(isFirst);
	}
	
	public static boolean isFirstAIWatchVideo(final Context context)
	{
		boolean ret = GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().isPaused();
		LogUtils.d("Player/AIGuideShowHelper", "<< isFirstAIWatchVideo return " + ret);
		return ret;
	}
}
