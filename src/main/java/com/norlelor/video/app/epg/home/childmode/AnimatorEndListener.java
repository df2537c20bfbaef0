package com.norlelor.video.app.epg.home.childmode;

import android.animation.Animator;

/**
 * An animator listener that only needs the end (and, when wanted, the start) of an animation.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
