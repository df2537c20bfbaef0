package com.norlelor.video.albumlist.utils;

import android.content.Context;

/**
 * Scales against a 1920-pixel-wide reference. At a width of 1280 the scale is 0.6667, so
 * dip2px(30) gives 20.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
		// Adding 0.5 before floor rounds to the nearest pixel.
		return (int) Math.floor(dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
		return (int) Math.floor(pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
		return (int) Math.floor(dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, int pxValue) {
		float scale = context.getResources().getDisplayMetrics().widthPixels / 1920f;
		return (int) Math.floor(pxValue / scale + 0.5f);
	}
}
