package com.norlelor.video.player.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewAnimUtils {

    /** Clears the view's animation tag once the shake animation has ended. */
    static class ClearTagListener implements Animation.AnimationListener {
        final View view;

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        ClearTagListener(View view) {
            this.view = view;
        }

        public void onAnimationEnd(Animation animation) {
            if (this.view != null) {
                this.view.setTag(null);
                this.view.setTag(null);
            }
        }
    }

    public interface AnimationEndCallback {
        void onEnd();
    }

    /**
     * The view's tag holds the running shake animation, and a non-null tag makes this call a
     * no-op. It is cleared only by ClearTagListener when the animation ends. The tag must be null
     * or a TranslateAnimation, or the cast throws.
     */
    public static void shakeView(Context context, View view, int shakeDirection, long duration, float cycles, float offset) {
        if (((TranslateAnimation) view.getTag()) == null) {
            TranslateAnimation trans;
            // Directions 33 and 130 shake vertically; any other value shakes horizontally.
            if (shakeDirection == 33 || shakeDirection == 130) {
                trans = new TranslateAnimation(0.0f, 0.0f, 0.0f, offset);
            } else {
                trans = new TranslateAnimation(0.0f, offset, 0.0f, 0.0f);
            }
            view.setTag(trans);
            trans.setDuration(duration);
            // offset is the peak displacement, and cycles is the number of back-and-forth swings
            // within duration.
            trans.setInterpolator(new CycleInterpolator(cycles));
            trans.setAnimationListener(new ClearTagListener(view));
            view.startAnimation(trans);
        }
    }

    /**
     * Both axes share one duration and start together. callback may be null; if set, it runs once
     * when the set ends.
     */
    public static void scaleView(View view, float begin, float end, long duration, final AnimationEndCallback callback) {
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{begin, end});
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{begin, end});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.playTogether(new Animator[]{scaleXObjectAnimator, scaleYObjectAnimator});
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * The fade always ends at full opacity. animationListener may be null.
     */
    public static void fadeView(View view, float fromAlpha, int duration, Animation.AnimationListener animationListener) {
        Animation alphaAnimation = new AlphaAnimation(fromAlpha, 1.0f);
        alphaAnimation.setDuration((long) duration);
        if (animationListener != null) {
            alphaAnimation.setAnimationListener(animationListener);
        }
        view.startAnimation(alphaAnimation);
    }
}
