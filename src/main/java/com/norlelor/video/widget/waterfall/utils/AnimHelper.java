package com.norlelor.video.widget.waterfall.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.norlelor.video.widget.util.ListUtils;
import com.norlelor.video.widget.waterfall.IWaterFallAnimListener;

/**
 * 管理动画的播放
 */
public class AnimHelper {
    private IWaterFallAnimListener animListener;
    /**
     * True while idle. prepareAnim clears it, and it turns true again when the set ends, is
     * cancelled or reset, or there is nothing to play.
     */
    private volatile boolean isFinish = true;
    private AnimatorSet animatorSet;
    /**
     * Non-null while a set is being filled: the first animator is played and each later one joins
     * it with(), so all start together. Cleared on end or cancel, so the next add begins a new
     * set.
     */
    private AnimatorSet.Builder builder;

    /**
     * 给动画添加Listener
     */
    public void setAnimListener(IWaterFallAnimListener listener) {
        animListener = listener;
    }

    /**
     * 判断动画是否结束
     */
    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 停止动画
     */
    public void reset() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        builder = null;
        isFinish = true;
    }

    /**
     * 准备动画
     */
    public void prepareAnim() {
        isFinish = false;
    }

    /**
     * 添加动画
     */
    public void addAnimation(Animator animator) {
        if (builder == null) {
            animatorSet = new AnimatorSet();
            builder = animatorSet.play(animator);
        } else {
            builder.with(animator);
        }
    }

    /**
     * 开始播放动画
     */
    public void startAnimation() {
        if (animatorSet != null && builder != null) {
            // Attach the listener once, so starting the same set again does not stack duplicate
            // callbacks.
            if (ListUtils.isEmpty(animatorSet.getListeners())) {
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (animListener != null) {
                            animListener.animStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animListener != null) {
                            animListener.animEnd();
                        }
                        isFinish = true;
                        builder = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isFinish = true;
                        builder = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            // This overrides every child's own duration.
            animatorSet.setDuration(150);
            animatorSet.start();
        } else {
            // Reached when no animator was added since the last set ended; animEnd is still sent so the
            // listener gets its end callback.
            isFinish = true;
            if (animListener != null) {
                animListener.animEnd();
            }
        }
    }
}
