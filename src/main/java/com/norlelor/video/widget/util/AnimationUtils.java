package com.norlelor.video.widget.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * desc: 放大缩小动画
 */
public final class AnimationUtils {
    private static final String TAG = "Player/widget/AnimationUtils";
    /**
     * 1.05 enlarges a view by 5%, e.g. 200 px wide becomes 210 px.
     */
    private static final float DEF_ZOOM_RATIO = 1.05f;

    /**
     * true animates the real scaleX and scaleY properties. false uses ScaleAnimation, which only
     * changes drawing and relies on fillAfter to hold the last frame.
     */
    private static boolean sUseAnimator = true;

    /**
     * Tension 3 overshoots past the target before settling. It is used only when zooming in on
     * focus.
     */
    private static final OvershootInterpolator sOvershootInterpolator = new OvershootInterpolator(3F);
    private static final LinearInterpolator sLinearInterpolator = new LinearInterpolator();

    /**
     * Keys for View.setTag(int, Object), which rejects keys whose top byte is below 0x02. These
     * all have top byte 0x7F and are distinct from each other.
     */
    private static final int SHAKE_X = Integer.MAX_VALUE - 3;
    private static final int SHAKE_Y = Integer.MAX_VALUE - 4;

    private static final int ANIMATION_X = Integer.MAX_VALUE - 1;
    private static final int ANIMATION_Y = Integer.MAX_VALUE - 2;

    private static final int ZOOM_ANIM_DURATION = 200;

    private AnimationUtils() {

    }

    /**
     * 指定控件在x轴和y轴同时相同放大动画
     *
     * @param view 需要进行放大动画的控件
     */
    public static void zoomIn(View view) {
        zoomIn(view, DEF_ZOOM_RATIO);
    }

    /**
     * 指定控件在x轴和y轴同时相同缩小动画
     *
     * @param view 需要进行缩小动画的控件
     */
    public static void zoomOut(View view) {
        zoomOut(view, DEF_ZOOM_RATIO);
    }

    /**
     * 控件放大动画
     *
     * @param view  需要进行缩放的控件
     * @param ratio 缩放动画的幅度
     */
    public static void zoomIn(View view, float ratio) {
        if (sUseAnimator) {
            ObjectAnimator alphainAnimationX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, ratio);
            ObjectAnimator alphainAnimationY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, ratio);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ZOOM_ANIM_DURATION);
            animatorSet.playTogether(alphainAnimationX, alphainAnimationY);
            animatorSet.start();
        } else {
            ScaleAnimation alphaAnimation = new ScaleAnimation(1.0f, ratio, 1.0f, ratio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            alphaAnimation.setDuration(ZOOM_ANIM_DURATION);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * 控件缩小动画
     *
     * @param view  需要进行缩放的控件
     * @param ratio 缩放动画的幅度
     */
    public static void zoomOut(View view, float ratio) {
        if (sUseAnimator) {
            ObjectAnimator alphaOutAnimationX = ObjectAnimator.ofFloat(view, "scaleX", ratio, 1.0F);
            ObjectAnimator alphaOutAnimationY = ObjectAnimator.ofFloat(view, "scaleY", ratio, 1.0F);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ZOOM_ANIM_DURATION);
            animatorSet.playTogether(alphaOutAnimationX, alphaOutAnimationY);
            animatorSet.start();
        } else {
            ScaleAnimation alphaAnimation = new ScaleAnimation(ratio, 1.0f, ratio, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            alphaAnimation.setDuration(ZOOM_ANIM_DURATION);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Animates scale from start to ratio on both axes, pivoting at the view's center in both
     * modes.
     */
    public static void zoom(View view, float start, float ratio) {
        if (sUseAnimator) {
            ObjectAnimator alphaAnimationX = ObjectAnimator.ofFloat(view, "scaleX", start, ratio);
            ObjectAnimator alphaAnimationY = ObjectAnimator.ofFloat(view, "scaleY", start, ratio);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ZOOM_ANIM_DURATION);
            animatorSet.playTogether(alphaAnimationX, alphaAnimationY);
            animatorSet.start();
        } else {
            ScaleAnimation alphaAnimation = new ScaleAnimation(start, ratio, start, ratio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            alphaAnimation.setDuration(ZOOM_ANIM_DURATION);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Focus zooms 1 to zoomRatio with overshoot, and unfocus zooms zoomRatio to 1 linearly. Any
     * animator still running from an earlier call is ended first. end() jumps it to its final
     * value and fires its onAnimationEnd, so the earlier callback runs before this one starts.
     */
    public static void zoomAnimation(final View view, final boolean focus, float zoomRatio,
                                     final int duration, final boolean enableLayer, final AnimationCallback callback) {
        final ObjectAnimator oldAnimatorX = (ObjectAnimator) view
                .getTag(ANIMATION_X);
        final ObjectAnimator oldAnimatorY = (ObjectAnimator) view
                .getTag(ANIMATION_Y);
        if (oldAnimatorX != null && oldAnimatorX.isRunning()) {
            oldAnimatorX.end();
        }
        if (oldAnimatorY != null && oldAnimatorY.isRunning()) {
            oldAnimatorY.end();
        }
        view.setTag(ANIMATION_X, null);
        view.setTag(ANIMATION_Y, null);
        view.setDrawingCacheEnabled(true);
        ObjectAnimator animatorX = null;
        ObjectAnimator animatorY = null;
        if (focus) {
            // A ratio of exactly 1 needs no animation, so the scale is set directly.
            if (zoomRatio == 1f) {
                view.setScaleX(zoomRatio);
                view.setScaleY(zoomRatio);
                return;
            }
            animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, zoomRatio);
            animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, zoomRatio);
            animatorX.setInterpolator(sOvershootInterpolator);
            animatorY.setInterpolator(sOvershootInterpolator);
        } else {
            if (zoomRatio == 1f) {
                view.setScaleX(zoomRatio);
                view.setScaleY(zoomRatio);
                return;
            }
            animatorX = ObjectAnimator.ofFloat(view, "scaleX", zoomRatio, 1.0f);
            animatorY = ObjectAnimator.ofFloat(view, "scaleY", zoomRatio, 1.0f);
            animatorX.setInterpolator(sLinearInterpolator);
            animatorY.setInterpolator(sLinearInterpolator);
        }
        // The hardware layer is only switched on here and is never reset by this method.
        if (enableLayer && view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        animatorX.setDuration(duration);
        view.setTag(ANIMATION_X, animatorX);
        animatorX.start();
        animatorY.setDuration(duration);
        // Only animatorY carries the listener. Both animators share the duration, so Y ending
        // stands for both.
        animatorY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // After zooming in, the tags are kept so the next call can end these animators.
                // After zooming out, nothing remains to end.
                if (!focus) {
                    view.setTag(ANIMATION_X, null);
                    view.setTag(ANIMATION_Y, null);
                }
                view.setDrawingCacheEnabled(false);
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel always restores scale 1, whichever direction was running.
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setDrawingCacheEnabled(false);
                if (callback != null) {
                    callback.onAnimationCancel();
                }
            }
        });
        view.setTag(ANIMATION_Y, animatorY);
        animatorY.start();
    }

    public static float getDefaultZoomRatio() {
        return DEF_ZOOM_RATIO;
    }

    public static void setUseAnimator(boolean use) {
        sUseAnimator = use;
    }

    /**
     * At most one shake per axis. A repeat request on the busy axis is ignored, and a request on
     * the other axis clears the current shake first.
     */
    public static void shakeAnimation(Context context, final View view, int direction,
                                      long duration, float cycles, float distance) {
        Animation animation = null;
        LogUtils.d(TAG, "shakeAnimation direction:" + direction + "; view:" + view);
        // Up and down shake vertically, and every other direction shakes horizontally.
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                animation = (TranslateAnimation) view.getTag(SHAKE_Y);
                if (animation != null) {
                    return;
                }
                if ((TranslateAnimation) view.getTag(SHAKE_X) != null) {
                    view.clearAnimation();
                }
                animation = new TranslateAnimation(0, 0, 0, distance);
                view.setTag(SHAKE_Y, animation);
                break;
            default:
                animation = (TranslateAnimation) view.getTag(SHAKE_X);
                if (animation != null) {
                    return;
                }
                if ((TranslateAnimation) view.getTag(SHAKE_Y) != null) {
                    view.clearAnimation();
                }
                animation = new TranslateAnimation(0, distance, 0, 0);
                view.setTag(SHAKE_X, animation);
                break;
        }
        animation.setDuration(duration);
        // CycleInterpolator swings the offset between +distance and -distance. With cycles 2 it
        // makes two full swings and ends back at 0.
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                LogUtils.d(TAG, "shakeAnimation onAnimationEnd()");
                // Both tags are cleared so either axis can shake again.
                view.setTag(SHAKE_X, null);
                view.setTag(SHAKE_Y, null);
            }
        });
        view.startAnimation(animation);
    }

    public interface AnimationCallback {
        public void onAnimationEnd();

        public void onAnimationCancel();
    }
}
