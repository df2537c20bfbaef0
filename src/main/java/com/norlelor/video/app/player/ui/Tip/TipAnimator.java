package com.norlelor.video.app.player.ui.Tip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class TipAnimator {
    private AnimationEndListener listener;

    interface FlipListener {
        void onFlipEnd();
    }

    public void flip(View show, View hide, int duration) {
        flipViews(show, hide, duration, null);
    }

    // Rotates the hidden view out, then rotates the shown view in
    public void flipViews(final View show, final View hide, final int duration, final FlipListener flipListener) {
        // Total time is twice duration. The hidden view first turns from 0 to 90 degrees, then the
        // shown view turns from -90 to 0.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(hide, "rotationX", 0.0f, 90.0f);
        anim1.setInterpolator(new LinearInterpolator());
        anim1.setDuration((long) duration).start();
        // The listener is added after start() but still gets the end callback, which arrives on a
        // later frame.
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hide.setVisibility(View.GONE);
                // With duration 0 the shown view's visibility is left as it is.
                if (duration > 0) {
                    show.setVisibility(View.VISIBLE);
                }
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(show, "rotationX", -90.0f, 0.0f);
                anim2.setInterpolator(new LinearInterpolator());
                anim2.setDuration((long) duration).start();
                anim2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (flipListener != null) {
                            flipListener.onFlipEnd();
                        }
                    }
                });
            }
        });
    }

    public void slideInFromBottom(final View view, int duration, final FlipListener flipListener) {
        // Offsets are absolute pixels, so the view starts 100.1 px below and moves up into place.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 100.1f, 0.0f);
        mHiddenAction.setDuration((long) duration);
        // No fillAfter is set, so the view returns to its laid-out position when the animation
        // ends.
        view.startAnimation(mHiddenAction);
        mHiddenAction.start();
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (flipListener != null) {
                    flipListener.onFlipEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void slideOutToBottom(View view, int duration) {
        // Moves the view 100 px down, then notifies the listener set through setListener, if any.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
        mHiddenAction.setDuration((long) duration);
        view.startAnimation(mHiddenAction);
        mHiddenAction.start();
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (TipAnimator.this.listener != null) {
                    TipAnimator.this.listener.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }
}
