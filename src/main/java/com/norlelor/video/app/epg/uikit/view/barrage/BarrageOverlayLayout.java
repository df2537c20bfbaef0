package com.norlelor.video.app.epg.uikit.view.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view drawn over the items. It shows only the background given to it.
 */
public class BarrageOverlayLayout extends View {

	public BarrageOverlayLayout(Context context) {
		super(context);
	}

	public BarrageOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarrageOverlayLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



}
