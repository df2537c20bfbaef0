package com.norlelor.video.player.feature.airecognize.ui.views;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;
import com.norlelor.video.player.feature.airecognize.controller.audio.AudioTrackManager;

/**
 * A white full-screen flash. It fades in to half opacity, then either ends or shrinks toward a
 * small rectangle at the bottom-left while fading out.
 */
public class ScreenShotAnimationView extends View {

    private Paint paint;

    private long startTime;
    private long scaleStartTime;
    private boolean soundOpen;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator shrinkAnimator;

    private AnimationListener animationListener;

    public interface AnimationListener {

        void onShotStart();

        void onShotEnd();

        void onShotCancel();
    }

    public ScreenShotAnimationView(Context context) {
        this(context, null);
    }

    public ScreenShotAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //两个构造函数最终都调用这个构造函数，故在这里进行View的初始化。
        paint = new Paint();
        initView(attrs, 0);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        initPaint();
        // The view stays invisible and GONE until startScreenShot.
        setAlpha(0f);
        setVisibility(GONE);
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
    }

    public void startScreenShot(boolean isSoundOpen) {
        LogUtils.i("player/ScreenShotAnimationView", ">>startScreenShot , isSoundOpen = ", isSoundOpen);
        soundOpen = isSoundOpen;
        prepareScreenShot();
        // resetLayoutParams edits the params object without calling setLayoutParams. This
        // requestLayout is what applies the full-screen size.
        requestLayout();
        startAnimation();
    }

    private void prepareScreenShot() {
        setAlpha(0f);
        resetLayoutParams();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole area is painted white. Visibility comes only from the view's alpha.
        canvas.drawColor(Color.WHITE);
    }

    private void startAnimation() {
        //开始动画时将图层模式改为硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setVisibility(VISIBLE);
        startFadeInAnimation();
        scaleStartTime = System.currentTimeMillis();
    }

    private void startFadeInAnimation() {
        if (fadeInAnimator == null || !fadeInAnimator.isRunning()) {
            // Only getAnimatedFraction is read, so the 1 to 100 range itself has no effect.
            fadeInAnimator = ValueAnimator.ofFloat(1f, 100f);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private FloatEvaluator floatEvaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // 获得当前动画的进度，0-1之间
                    float currentValue = valueAnimator.getAnimatedFraction();
                    float alpha = floatEvaluator.evaluate(currentValue, 0f, 0.5f);
                    setAlpha(alpha);
                }
            });
        // The listener is added only when a new animator is created, so a call that arrives
        // while the same animator is still running adds no second listener.
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d("player/ScreenShotAnimationView", "startAlphaAnimationP1>>mAnimatorP1.onAnimationStart");
                // The sound plays at the start of the fade-in, and only when the caller asked for
                // it.
                if (soundOpen) {
                    AudioTrackManager.getInstance().play();
                }
                if (animationListener != null) {
                    animationListener.onShotStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d("player/ScreenShotAnimationView", "startAlphaAnimationP1>>mAnimatorP1.onAnimationEnd");
                if (canceled) {
                    return;
                }
                // In this mode the shrink phase is skipped, and onShotEnd fires right after the
                // fade-in.
                if (FunctionModeTool.get().isTinyAIRecognizingSoundAndAnim()) {
                    releaseNoCancel();
                    if (animationListener != null) {
                        animationListener.onShotEnd();
                    }
                } else {
                    startShrinkAnimation();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d("player/ScreenShotAnimationView", "startAlphaAnimationP1>>mAnimatorP1.onAnimationCancel");
                canceled = true;
                // Cancelling the fade-in reports onShotEnd. Only cancelling the shrink reports
                // onShotCancel.
                releaseNoCancel();
                if (animationListener != null) {
                    animationListener.onShotEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        }
        fadeInAnimator.setDuration(130).start();
    }

    private void startShrinkAnimation() {
        if (shrinkAnimator == null || !shrinkAnimator.isRunning()) {
            shrinkAnimator = ValueAnimator.ofFloat(1f, 100f);
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private FloatEvaluator floatEvaluator = new FloatEvaluator();
                private TwoStageEvaluator twoStageEvaluator = new TwoStageEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // 获得当前动画的进度，0-1之间
                    float currentValue = valueAnimator.getAnimatedFraction();

                    // Alpha falls from the 0.5 reached by the fade-in down to 0, in two stages.
                    float alpha = twoStageEvaluator.evaluate(currentValue, 0.5f, 0f);
                    setAlpha(alpha);

                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    ViewGroup.MarginLayoutParams marginLayoutParams;
                    // If the params are not MarginLayoutParams, they are copied into a new
                    // MarginLayoutParams, which setLayoutParams below installs.
                    if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                    }else{
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    }

                    // The margins move linearly from 0 to 28dp on the left and 80dp at the bottom.
                    int marginLeft = floatEvaluator.evaluate(currentValue, 0, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_28dp)).intValue();
                    int marginBottom = floatEvaluator.evaluate(currentValue, 0, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_80dp)).intValue();
                    // The start width and height are read from params already changed on the
                    // previous frame. The size therefore approaches 179dp by 101dp faster than the
                    // linear margins.
                    int width = floatEvaluator.evaluate(currentValue, marginLayoutParams.width, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_179dp)).intValue();
                    int height = floatEvaluator.evaluate(currentValue, marginLayoutParams.height, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_101dp)).intValue();
                    marginLayoutParams.setMargins(marginLeft, 0, 0, marginBottom);
                    marginLayoutParams.width = width;
                    marginLayoutParams.height = height;

                    setLayoutParams(marginLayoutParams);
                    requestLayout();
                }
            });
        shrinkAnimator.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d("player/ScreenShotAnimationView", "startAlphaAnimationP2>>mAnimatorP2.onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d("player/ScreenShotAnimationView", "startAlphaAnimationP2>>mAnimatorP2.onAnimationEnd");
                if (canceled) {
                    return;
                }
                releaseNoCancel();
                if (animationListener != null) {
                    animationListener.onShotEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d("player/ScreenShotAnimationView", "startAlphaAnimationP2>>mAnimatorP2.onAnimationCancel");
                canceled = true;
                releaseNoCancel();
                if (animationListener != null) {
                    animationListener.onShotCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        }
        shrinkAnimator.setDuration(460).start();
    }

    private void releaseNoCancel() {
        releaseAnimation(false);
    }

    /**
     * With isCancel, running animators are cancelled first, and their cancel callbacks notify the
     * listener. Either way, both fields are cleared and the view is hidden.
     */
    public void releaseAnimation(boolean isCancel) {
        if (isCancel) {
            if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
            }
        }
        shrinkAnimator = null;
        fadeInAnimator = null;
        setVisibility(GONE);
    }

    public boolean isRunning() {
        // This is true only once both animators exist, so it is false during a fade-in with no
        // shrink animator yet.
        return fadeInAnimator != null && shrinkAnimator != null
                && (fadeInAnimator.isRunning() || shrinkAnimator.isRunning());
    }

    private void resetLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }else{
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        // Each shot starts at full screen size with zero margins, undoing the previous shrink.
        marginLayoutParams.width = ResourceUtil.getScreenWidth();
        marginLayoutParams.height = ResourceUtil.getScreenHeight();
        marginLayoutParams.setMargins(0, 0, 0, 0);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        LogUtils.d("player/ScreenShotAnimationView", "setAnimationListener");
        this.animationListener = animationListener;
    }

    private class TwoStageEvaluator extends FloatEvaluator {
        //第二阶段开始的进度
        private float halfTimeP1 = 0.2173913f;

        @Override
        public Float evaluate(float fraction, Number startValue, Number endValue) {
            // With the 460 ms shrink duration, the first stage lasts 0.2173913 × 460 ≈ 100 ms.
            float mHalfTimeP1 = halfTimeP1;
            float floatResult;
            //两阶段的分界值
            float eMid = startValue.floatValue() + (endValue.floatValue() - startValue.floatValue()) * 0.3f / 0.5f;
            // eMid is 60% of the way from start to end. For alpha 0.5 to 0 it is 0.2, so alpha
            // drops 0.5 to 0.2 in about 100 ms, then 0.2 to 0 over the remaining 360 ms.
            if (fraction <= mHalfTimeP1) {
                float eRatio = fraction / mHalfTimeP1;
                floatResult = startValue.floatValue() + (eMid - startValue.floatValue()) * eRatio;
            } else {
                float eRatio = (fraction - mHalfTimeP1) / (1 - mHalfTimeP1);
                floatResult = eRatio * (endValue.floatValue() - eMid) + eMid;
            }
            return floatResult;
        }
    }
}
