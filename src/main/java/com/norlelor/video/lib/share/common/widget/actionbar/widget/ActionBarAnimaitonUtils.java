package com.norlelor.video.lib.share.common.widget.actionbar.widget;

/**
 * Holds one delay value for the whole process; it starts at 300 until setDelay changes it.
 */
public class ActionBarAnimaitonUtils {

	private static int sDelay = 300;

	public static int getDelay() {
		return sDelay;
	}

	public static void setDelay(int delay) {
		sDelay = delay;
	}
}
