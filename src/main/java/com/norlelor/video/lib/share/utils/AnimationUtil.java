/*
 * Builds on the UI kit's animation helpers with the app's own view animations. Most use the view's
 * ViewPropertyAnimator, which is cancelled before the start value is set so an older animation
 * cannot overwrite it. bottomViewAnimation uses a view Animation set instead. Every method does
 * nothing for a null view.
 */
package com.norlelor.video.lib.share.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * The app's view animations: those of the UI kit, plus the ones only the app's screens use.
 */
public class AnimationUtil extends com.norlelor.uikit.utils.AnimationUtil {

    /**
     * Shared by both tingle methods as the last two arguments to the inherited shakeAnimation.
     */
    private static final float TINGLE_PX = 4f;
    private static final float TINGLE_CYCLES = 3f;

    /** Fades the view from one alpha to another. */
    public static void alphaAnimation(View view, float fromAlpha, float toAlpha, long duration) {
        if (view != null) {
            // Cancels first so a running fade does not fight the new start alpha.
            view.animate().cancel();
            view.setAlpha(fromAlpha);
            view.animate().alpha(toAlpha).setDuration(duration).start();
        }
    }

    /** Shakes the view up and down, as when the focus can't move further. */
    public static void verticalTingleAnimation(View view, int duration) {
        // A null view passes a null context along with it.
        shakeAnimation(view == null ? null : view.getContext(), view, View.FOCUS_DOWN, duration, TINGLE_CYCLES, TINGLE_PX);
    }

    /** Shakes the view left and right, as when the focus can't move further. */
    public static void horizontalTingleAnimation(View view, int duration) {
        shakeAnimation(view == null ? null : view.getContext(), view, View.FOCUS_RIGHT, duration, TINGLE_CYCLES, TINGLE_PX);
    }

    /** Scales the view from one size to another. */
    public static void scaleAnimation(View view, float fromScale, float toScale, long duration) {
        // Keeps the end size and reports to no one.
        scaleAnimation(view, fromScale, toScale, duration, true, null);
    }

    /**
     * Scales the view from one size to another; keepScale leaves it at the end size, else it
     * returns to the start size. The callback hears how the scaling ended.
     */
    public static void scaleAnimation(final View view, final float fromScale, float toScale, long duration,
                                      final boolean keepScale, final AnimationCallback callback) {
        if (view == null) {
            return;
        }
        // Cancelling here runs the old listener's cancel path, so its callback hears
        // onAnimationCancel.
        view.animate().cancel();
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.animate().scaleX(toScale).scaleY(toScale).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            // A ViewPropertyAnimator also calls onAnimationEnd after a cancel, so this flag lets
            // the end work skip cancelled runs.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
                if (callback != null) {
                    callback.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator keeps its listener for later animate() calls on the same view, so
                // it is cleared here before any other work.
                view.animate().setListener(null);
                if (mCanceled) {
                    return;
                }
                // Without keepScale, the view snaps back to fromScale once the animation
                // completes.
                if (!keepScale) {
                    view.setScaleX(fromScale);
                    view.setScaleY(fromScale);
                }
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        }).start();
    }

    /** Zooms the view to the scale, whatever its focus. */
    public static void zoomAnimation(View view, float scale, int duration) {
        // Unlike scaleAnimation, this neither cancels nor sets a start scale, so it scales from
        // wherever the view is now.
        if (view != null) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
        }
    }

    /** Zooms the focused view from its left edge, so it grows to the right only. */
    public static void zoomLeftAnimation(View view, boolean hasFocus, float scale, int duration) {
        if (view != null) {
            // The pivot sits at the left edge and the vertical middle, so the view grows rightward
            // and evenly up and down.
            view.setPivotX(0);
            view.setPivotY(view.getHeight() / 2f);
            // Losing focus animates back to normal size.
            float target = hasFocus ? scale : 1.0f;
            view.animate().scaleX(target).scaleY(target).setDuration(duration).start();
        }
    }

    /**
     * Animates a float property of the view (e.g. "alpha") from one value to another, repeated
     * repeatCount more times.
     */
    public static void startAnimation(View view, String property, long duration, float from, float to, int repeatCount) {
        // Each repeat starts again at from (the default restart mode), so repeatCount 2 plays the
        // change three times.
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
            animator.setDuration(duration);
            animator.setRepeatCount(repeatCount);
            animator.start();
        }
    }

    /**
     * Slides the view in from below or out downwards by fromY of its height; withAlpha also fades
     * it in or out.
     */
    public static void bottomViewAnimation(View view, boolean isIn, boolean withAlpha, int duration, float fromY,
                                           Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        // true makes all animations in the set share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        if (isIn) {
            // Made visible first so the slide-in is drawn; sliding out leaves the visibility as it
            // is.
            view.setVisibility(View.VISIBLE);
            // fromY is a fraction of the view's own height: 1.0 starts a full height below its
            // place, 0.5 half of it.
            animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0));
        } else {
            animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY));
        }
        if (withAlpha) {
            animationSet.addAnimation(isIn ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
        }
        // Set on the whole set, so the slide and the fade run together.
        animationSet.setDuration(duration);
        if (listener != null) {
            animationSet.setAnimationListener(listener);
        }
        view.startAnimation(animationSet);
    }
}
