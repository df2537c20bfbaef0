package com.norlelor.video.lib.share.common.widget;

/**
 * Receives the animated fraction of a FractionAnimator, from 0 to 1, on every frame.
 */
public abstract class FractionListener {
	
	public abstract void onFractionChanged(float fraction);
}
