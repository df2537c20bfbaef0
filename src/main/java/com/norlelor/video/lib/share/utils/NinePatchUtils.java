package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchUtils {
	/**
	 * Throws ClassCastException unless the drawable is a NinePatchDrawable.
	 */
	public static int getNinePatchTopPadding(Context context, Drawable drawable) {
		NinePatchDrawable drawableBg = (NinePatchDrawable) drawable;
		Rect rect = new Rect();
		drawableBg.getPadding(rect);

		return rect.top;
	}

}
