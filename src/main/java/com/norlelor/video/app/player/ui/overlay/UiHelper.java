package com.norlelor.video.app.player.ui.overlay;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class UiHelper {
	
	/**
	 * Never returns null. A null drawable yields an all-zero Rect.
	 */
	public static Rect getDrawablePaddings(Drawable bgDrawable) {
		Rect padding = new Rect();
		if(bgDrawable != null) {
			bgDrawable.getPadding(padding);
		}
		LogUtils.d("AlbumDetail/UI/UiHelper", "getBgDrawablePaddings: " + padding);
		return padding;
	}
}
