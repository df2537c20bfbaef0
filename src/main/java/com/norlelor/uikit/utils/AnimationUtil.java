package com.norlelor.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.norlelor.video.albumlist.utils.ValueAnimation;

import java.lang.ref.WeakReference;

public class AnimationUtil {
    /**
     * Defaults for shakeAnimation: 4 px amplitude, 3 cycles, 500 ms.
     */
    private static final float PX = 4.0f;
    private static final float CICLE = 3.0f;
    /**
     * Scale used by zoomInAnimation and zoomOutAnimation when no ratio is given; 1.05 means 5%
     * larger.
     */
    private static final float DEF_ZOOM_RATIO = 1.05f;
    private static final long DURATION = 500;

    /**
     * Tag keys under which each view keeps its own zoom and text-size animators, so a later call
     * can find and stop the earlier one.
     */
    private static int ITEM_ZOOM_ANIMATOR = ViewUtils.generateViewId();
    private static int ANIMATION_TEXT_SIZE = ViewUtils.generateViewId();
    public static final int ANIMATION_DURATION = 300;
    private static int DEFAULT_DURATION = 500;
    /**
     * Tension 3 makes a focus zoom pass its target and settle back. For example, scale 1.1 briefly
     * goes above 1.1.
     */
    private static final OvershootInterpolator sOvershootInterpolator = new OvershootInterpolator(3f);
    private static final LinearInterpolator sLinearInterpolator = new LinearInterpolator();

    /**
     * Fades from fromAlpha up to fully opaque. The view's real alpha property is never changed.
     */
    public static void fadeInAnimation(final View view, float fromAlpha, int duration, Animation.AnimationListener animListener) {// 渐现
        final Animation animation;
        animation = new AlphaAnimation(fromAlpha, 1f);
        animation.setDuration(duration);
        if (animListener != null) {
            animation.setAnimationListener(animListener);
        }
        view.startAnimation(animation);
    }

    public static void fadeInAnimation(View view, float fromAlpha, int duration) {// 渐现
        fadeInAnimation(view, fromAlpha, duration, null);
    }

    public static void fadeInAnimation(View view, float fromAlpha) {// 渐现
        fadeInAnimation(view, fromAlpha, DEFAULT_DURATION);
    }

    public static void fadeOutAnimation(View view, float fromAlpha, boolean keepGone) {// 渐隐
        fadeOutAnimation(view, fromAlpha, DEFAULT_DURATION, keepGone);
    }

    public static void fadeOutAnimation(View view, float fromAlpha) {// 渐隐
        fadeOutAnimation(view, fromAlpha, DEFAULT_DURATION, false);
    }

    /**
     * A view animation does not persist its end state, so without keepGone the view shows at full
     * alpha again once the fade finishes.
     */
    public static void fadeOutAnimation(final View view, final float fromAlpha, int duration, boolean keepGone) {// 渐隐，keepGone表示结束后是否设为GONE
        final Animation animation;
        animation = new AlphaAnimation(fromAlpha, 0f);
        animation.setDuration(duration);
        if (keepGone) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationStart(Animation animation) {}
            });
        }
        view.startAnimation(animation);
    }

    public static void fadeOutAnimation(final View view, final float fromAlpha, int duration, Animation.AnimationListener animListener) {// 渐隐
        fadeAnimation(view, fromAlpha, 0f, duration, animListener);
    }

    public static void fadeAnimation(final View view, float fromAlpha, float toAlpha, int duration, Animation.AnimationListener animListener) {
        final Animation animation;
        animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        if (animListener != null) {
            animation.setAnimationListener(animListener);
        }
        view.startAnimation(animation);
    }

    /**
     * 规定时间内渐变到想要缩放的比例
     *
     * @param scale
     *            缩放系数
     * @param duration
     *            渐变的时间
     */
    public static void zoomAnimation(final View view, final boolean focused, final float scale, final int duration) {
        zoomAnimation(view, focused, scale, duration, true);
    }

    /**
     * Throttles a repeated animation. The view's plain tag must be null or a Long, because it
     * holds the last start time. With clickInterval 300, a second call 200 ms later is ignored.
     */
    public static void viewAnimation(View item, long clickInterval, int animationId) {
        if (item != null) {
            Long lastClickTime = (Long)item.getTag();
            if (lastClickTime == null || AnimationUtils.currentAnimationTimeMillis() - lastClickTime > clickInterval) {
                Animation mainFocusAnimation = AnimationUtils.loadAnimation(item.getContext(), animationId);
                item.startAnimation(mainFocusAnimation);
                item.setTag(AnimationUtils.currentAnimationTimeMillis());
            }
        }
    }

    public static void clearZoomAnimation(View view) {
        if (view != null) {
            ValueAnimation objectAnimator = (ValueAnimation) view.getTag(ITEM_ZOOM_ANIMATOR);

            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        }
    }

    /**
     * True only while the animator stored under the zoom tag is running. A view that was never
     * zoomed gives false.
     */
    public static boolean isZoomStarted(View view) {
        boolean result = false;
        if (view != null) {
            ValueAnimation zoomAnimator = (ValueAnimation)view.getTag(ITEM_ZOOM_ANIMATOR);
            if (zoomAnimator != null) {
                result = zoomAnimator.isRunning();
            }
        }
        return result;
    }

    public static void zoomAnimation(final View view, final boolean focused, final float scale, final int duration, final boolean useHardwareLayer) {
        zoomAnimation(view, focused, scale, duration, useHardwareLayer, null);
    }

    /**
     * 缩放动画
     */
    public static void zoomAnimation(final View view, final boolean focused, final float scale, final int duration, final boolean useHardwareLayer, final AnimationCallback animationCallback) {
        // A zoom still running on this view is ended first, and the tag is cleared until the
        // animator is set up again.
        ValueAnimation zoomAnimator = (ValueAnimation) view.getTag(ITEM_ZOOM_ANIMATOR);

        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.end();
        }

        view.setTag(ITEM_ZOOM_ANIMATOR, null);

        // Scale 1 snaps straight to normal size. No animator is started and the layer type and
        // drawing cache are left as they are.
        if (scale == 1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setDrawingCacheEnabled(true);
            if (useHardwareLayer && view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                Log.d("AnimationUtil", "zoomAnimationPretty: layerType hardware");
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // Focused goes from 1 to scale with overshoot, unfocused from scale back to 1
            // linearly. For example, scale 1.1 gives 1→1.1 on focus and 1.1→1 on blur.
            float fromScale = 1;
            float toScale = scale;
            if (!focused) {
                fromScale = scale;
                toScale = 1;
            }

            // The animator is reused when one exists, so the view keeps a single animator under
            // its tag.
            if(zoomAnimator == null) {
                zoomAnimator = new ValueAnimation();
            }
            zoomAnimator.setFloatValues(fromScale, toScale);
            if (focused) {
                zoomAnimator.setInterpolator(sOvershootInterpolator);
            } else {
                zoomAnimator.setInterpolator(sLinearInterpolator);
            }
            zoomAnimator.setDuration(duration);
            view.setTag(ITEM_ZOOM_ANIMATOR, zoomAnimator);
            zoomAnimator.setListener(new ValueAnimation.AnimationListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    view.setScaleX(value);
                    view.setScaleY(value);
                }

                @Override
                public void onAnimationCancel(ValueAnimation animation) {
                    // A cancelled zoom leaves the view at normal size, not at the value it had
                    // reached.
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setDrawingCacheEnabled(false);
                    if (animationCallback != null) {
                        animationCallback.onAnimationCancel();
                    }
                }

                @Override
                public void onAnimationEnd(ValueAnimation animation) {
                    // The hardware layer is dropped only after an unfocused zoom, so an enlarged
                    // focused view keeps its layer.
                    if (!focused && view.getLayerType() != View.LAYER_TYPE_NONE) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                    if (view.isDrawingCacheEnabled()) {
                        view.setDrawingCacheEnabled(false);
                    }
                    if (animationCallback != null) {
                        animationCallback.onAnimationEnd();
                    }
                }
            });
            zoomAnimator.start();
        }
    }

    /**
     * 执行view缩小，再放大的动画效果
     *
     * @param view
     */
    public static void clickScaleAnimation(final View view) {
        // Clicks are blocked until the 150 ms press animation ends, so repeated presses cannot
        // stack animations.
        view.setClickable(false);
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        // Keyframes dip to 0.90 and return to the starting scale. For example, a view at 1.05 goes
        // 1.05→0.90→1.05.
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view,
                "scaleX", scaleX, 0.90f, scaleX);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view,
                "scaleY", scaleY, 0.90f, scaleY);
        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(150);
        animation.playTogether(scaleAnimX,scaleAnimY);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(true);
                // A view that lost focus during the press is reset to normal size instead of its
                // earlier zoom.
                if(!view.isFocused()) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * 通过动画效果xml获取动画效果
     *
     * @param context
     * @param view
     * @param animationId
     */
    public static void animationFromXML(Context context, View view, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        view.startAnimation(animation);
    }

    public static void animationFromXML(Context context, View view, int animationId, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Grows the view from 1 to 1.05 over ANIMATION_DURATION.
     */
    public static void zoomInAnimation(View view){
        zoomInAnimation(view,DEF_ZOOM_RATIO);
    }

    public static void zoomOutAnimation(View view){
        zoomOutAnimation(view,DEF_ZOOM_RATIO);
    }

    public static void zoomInAnimation(View view,float zoomRatio){
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view,
                "scaleX", 1.0f, zoomRatio);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view,
                "scaleY", 1.0f, zoomRatio);
        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(ANIMATION_DURATION);
        animation.playTogether(scaleAnimX,scaleAnimY);
        animation.start();
    }

    public static void zoomOutAnimation(View view,float zoomRatio){
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(view,
                "scaleX", zoomRatio,1.0f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(view,
                "scaleY", zoomRatio,1.0f);
        AnimatorSet animation = new AnimatorSet();
        animation.setDuration(ANIMATION_DURATION);
        animation.playTogether(scaleAnimX,scaleAnimY);
        animation.start();
    }


    /**
     * 获得默认的放大倍率
     */
    public static float getDefaultZoomRatio(){
    	return DEF_ZOOM_RATIO;
    }

    public static void translateAnimationX(View view,float fromX,float toX, int duration, Interpolator interpolator) {
        translateAnimation(view,fromX, toX, 0.0f, 0.0f, duration,interpolator);
    }

    public static void translateAnimationY(View view,float fromY,float toY, int duration, Interpolator interpolator) {
        translateAnimation(view,0.0f, 0.0f, fromY, toY, duration,interpolator);
    }

    public static void translateAnimationY(View view,float fromY,float toY, int duration, Animation.AnimationListener listener) {
        translateAnimation(view,0.0f, 0.0f, fromY, toY, duration,listener);
    }

    /**
     * RELATIVE_TO_SELF makes the deltas fractions of the view's own size. For example, 1.0 moves
     * it by one full width or height.
     */
    public static void translateAnimation(View view,float fromXDelta,float toXDelta,float fromYDelta, float toYDelta, int duration,Interpolator interpolator) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setInterpolator(interpolator);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void translateAnimation(View view,float fromXDelta,float toXDelta,float fromYDelta, float toYDelta, int duration,Animation.AnimationListener listener) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setAnimationListener(listener);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * 创建默认的焦点动画
     *
     * @param view
     * @param isOnFocus
     *            是否获取焦点
     */
    public static void startZoomAnimation(final View view, final boolean isOnFocus, final float zoomSize, boolean useHardwareLayer) {
        // A view gaining focus is raised above its siblings so the enlarged view is drawn on top
        // of them.
        if (view != null) {
            if (isOnFocus) {
                view.bringToFront();
            }
            AnimationUtil.zoomAnimation(view, isOnFocus, zoomSize, ANIMATION_DURATION, useHardwareLayer);
        }
    }

    /**
     * Tag keys marking a running horizontal or vertical shake on a view.
     */
    public static final int SHAKE_X = ViewUtils.generateViewId();
    public static final int SHAKE_Y = ViewUtils.generateViewId();

    /**
     * 抖动动画，上下方向为垂直位移，其余为水平位移
     *
     * @param view
     * @param direction
     */
    public static void shakeAnimation(final Context context, final View view, final int direction) {
        shakeAnimation(context, view, direction,DURATION,CICLE,PX);
    }

    public static void shakeAnimation(final Context context, final View view, final int direction, final long duration,
                                      final float cicle, final float px) {
        if (view != null) {
            TranslateAnimation xAnim = (TranslateAnimation) view.getTag(SHAKE_X);
            TranslateAnimation yAnim = (TranslateAnimation) view.getTag(SHAKE_Y);
            TranslateAnimation animation;
            // Up and down shake vertically, every other direction shakes horizontally. Only one
            // shake per axis runs at a time, and starting the other axis clears the current one.
            if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                if (yAnim != null) {// 存在动画，就不创建
                    return;
                }
                if (xAnim != null) {
                    view.clearAnimation();
                }
                // Absolute pixel offsets. With px 4 and cycle 3, the view swings about 4 px each
                // way three times within the duration.
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, px);
                view.setTag(SHAKE_Y, animation);
            } else {
                if (xAnim != null) {// 存在动画，就不创建
                    return;
                }
                if (yAnim != null) {
                    view.clearAnimation();
                }
                animation = new TranslateAnimation(0.0f, px, 0.0f, 0.0f);
                view.setTag(SHAKE_X, animation);
            }
            animation.setDuration(duration);
            animation.setInterpolator(new CycleInterpolator(cicle));
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both tags are cleared on end, so the next shake on either axis can start.
                    view.setTag(SHAKE_X, null);
                    view.setTag(SHAKE_Y, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            };
            animation.setAnimationListener(animationListener);
            view.startAnimation(animation);
        }
    }

    /**
     * text size change use animation
     * @param view
     * @param focused
     * @param scale
     * @param duration
     */
    public static void animTextSize(final TextView view, final boolean focused, float scale, int duration) {
        // Any text-size animator still stored on the view is ended first, so two animators never
        // run on it together.
        Object tag = view.getTag(ANIMATION_TEXT_SIZE);
        if (tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).end();
        }
        view.setTag(ANIMATION_TEXT_SIZE, null);
        ValueAnimator animator;
        // Focused grows from 1 to scale, unfocused shrinks from scale to 1.
        if (focused) {
            animator = ValueAnimator.ofFloat(1, scale);
        } else {
            animator = ValueAnimator.ofFloat(scale, 1);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float val = (Float) animation.getAnimatedValue();
                view.setScaleY(val);
                // Text grows through its horizontal text scale and the vertical view scale.
                view.setTextScaleX(val);
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(sLinearInterpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!focused) {
                    view.setTag(ANIMATION_TEXT_SIZE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled text animation returns to normal size.
                view.setScaleY(1);
                view.setTextScaleX(1);
            }
        });
        view.setTag(ANIMATION_TEXT_SIZE, animator);
        animator.start();
    }

    public static void topViewAnimation(View view, boolean isIn, int duration) {
        topViewAnimation(view, isIn, duration, null);
    }

    public static void topViewAnimation(View view, boolean isIn, int duration, Animation.AnimationListener listener) {
        if (view != null) {
            Animation animation = null;
            Animation alpha = null;
            AnimationSet animationSet = new AnimationSet(true);
            if (isIn) {
                view.setVisibility(View.VISIBLE);
                // -1 is one full view height above its place. In slides down into position, out
                // slides up by one height.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                alpha = new AlphaAnimation(0.0f, 1.0f);
            } else {
                // The view becomes GONE before the out animation is attached.
                view.setVisibility(View.GONE);
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                alpha = new AlphaAnimation(1.0f, 0.0f);
            }
            animationSet.setDuration(duration);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alpha);
            animationSet.setAnimationListener(listener);
            // The set is attached with setAnimation, not started with startAnimation.
            view.setAnimation(animationSet);
        }
    }

    public static void bottomViewAnimation(View view, boolean isIn, int duration) {
        // fromY 1.0 slides from one full view height below.
        bottomViewAnimation(view, isIn, duration, 1.0f);
    }

    public static void bottomViewAnimation(View view, boolean isIn, int duration, float fromY) {
        bottomViewAnimation(view, isIn, duration, fromY, null);
    }

    public static void bottomViewAnimation(View view, boolean isIn, int duration, float fromY, Animation.AnimationListener listener) {
        if (view != null) {
            Animation animation = null;
            Animation alpha = null;
            AnimationSet animationSet = new AnimationSet(true);
            // Only the in path changes visibility. After the out animation the view stays VISIBLE,
            // so a caller that wants it hidden must do it, for example from the listener.
            if (isIn) {
                view.setVisibility(View.VISIBLE);
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0);
                alpha = new AlphaAnimation(0.0f, 1.0f);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromY);
                alpha = new AlphaAnimation(1.0f, 0.0f);
            }
            animationSet.setDuration(duration);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alpha);
            //有回调监听
            if (listener != null) {
                animationSet.setAnimationListener(listener);
            }
            view.startAnimation(animationSet);
        }
    }

    /**
     * Reports how a zoom started by zoomAnimation finished. One of the two methods is called for
     * each started zoom.
     */
    public interface AnimationCallback {
        /**
         * 当动画从中间退出时调用
         */
        public void onAnimationCancel();

        /**
         * 当动画结束时调用
         */
        public void onAnimationEnd();
    }

    /**
     * Holds the view weakly, so a pending run does not keep a released view alive. A collected
     * view is skipped.
     */
    private static class OnAnimationEndRunnable implements Runnable {

        private final WeakReference<View> viewRef;

        public OnAnimationEndRunnable(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null && view.getLayerType() != View.LAYER_TYPE_NONE) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }
}
