package com.norlelor.video.lib.share.common.widget;

import android.animation.ValueAnimator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FractionAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener{
	/**
	 * Copy-on-write so listeners can be added or cleared while a frame is being delivered.
	 */
	private final List<FractionListener> listeners = new CopyOnWriteArrayList<FractionListener>();
	
	public FractionAnimator(float... values) {
		setFloatValues(values);
		addUpdateListener(this);
	}
	
	public void addFractionListener(FractionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fraction = animation.getAnimatedFraction();
		for (FractionListener l: listeners) {
			l.onFractionChanged(fraction);
		}
		// Listeners serve one run only: they are dropped at the end or on cancel, so add them
		// again before each start.
		if (fraction >= 1.0f) {
			listeners.clear();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		if (listeners.size() > 0) {
			listeners.clear();
		}
	}
}
