package com.norlelor.video.app.aiwatch.epg;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;

/**
 * Switches between primaryView and secondaryView with one of two animations. TAB slides both views
 * sideways and every other type cross-fades with scaling. Each transition is bracketed by callback
 * start/end notifications.
 */
public class AiWatchAnimator {
    private AIWatchAnimCallback callback;
    private View primaryView;
    private View secondaryView;
    private AiWatchPingback bundleBuilder;
    AnimatorSet animatorSet;
    /**
     * Last type passed to showAiWatch. leaveAiWatch and resetTransforms choose the reverse
     * animation from it, so entering and leaving use matching animations.
     */
    public AIWatchUtils.AnimType animType = AIWatchUtils.AnimType.TAB;

    public AiWatchAnimator(View primaryView, View secondaryView, AiWatchPingback bundleBuilder) {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.bundleBuilder = bundleBuilder;
    }

    public void setCallback(AIWatchAnimCallback callback) {
        this.callback = callback;
    }

    /**
     * Android's cancel() still runs the listener's onAnimationEnd, so the matching notify*End
     * callback fires and visibility is settled before the field is cleared.
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
    /**
     * Jumps to the left state with no animation, but still sends leave start/end so listeners see
     * the same sequence as an animated exit. Requires a callback to be set.
     */
    public void resetViews() {
        callback.notifyLeaveStart(animType);
        secondaryView.setVisibility(View.GONE);
        resetTransforms();
        callback.notifyLeaveEnd(animType);
    }
    /**
     * If either view or the pingback builder is missing, nothing happens and no callback fires.
     */
    public void showAiWatch(AIWatchUtils.AnimType animType, String tabSource, String stationId, String stationTitle, String from) {
        if (secondaryView == null) return;
        if (primaryView == null) return;
        if (bundleBuilder == null) return;

        Bundle bundle = bundleBuilder.buildArguments(animType, tabSource, stationId, stationTitle, true, from);
        // Stored before animating so the callbacks and a later leaveAiWatch see the new type.
        this.animType = animType;
        if (this.animType == AIWatchUtils.AnimType.TAB) {
            slideInFromTab(bundle);
        } else {
            fadeInFromOther(bundle);
        }
    }
    public void leaveAiWatch() {
        if (this.animType == AIWatchUtils.AnimType.TAB) {
            slideOutToTab();
        } else {
            fadeOutToOther();
        }
    }
    /**
     * Resets only the properties the current animType animates: translation for TAB, alpha and
     * scale otherwise.
     */
    private void resetTransforms() {
        if (this.animType == AIWatchUtils.AnimType.TAB) {
            secondaryView.setTranslationX(0f);
            primaryView.setTranslationX(0f);
        } else {
            secondaryView.setAlpha(1f);
            secondaryView.setScaleX(1f);
            secondaryView.setScaleY(1f);
            primaryView.setAlpha(1f);
            primaryView.setScaleX(1f);
            primaryView.setScaleY(1f);
        }
    }

    /**
     * Slides primaryView out to the right and secondaryView in from the left by one measured
     * width. With a width of 1920, primary goes 0→1920 and secondary -1920→0 over 500 ms. A view
     * that has not been measured gives width 0, and then nothing moves.
     */
    private void slideInFromTab(Bundle bundle) {
        int viewWidth = primaryView.getMeasuredWidth();
        // Made visible before the slide starts so secondaryView is seen moving in.
        secondaryView.setVisibility(View.VISIBLE);

        callback.notifyGotoStart(bundle, animType);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(primaryView, "translationX",
                new float[] { 0f, viewWidth });
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(secondaryView, "translationX",
                new float[] { -viewWidth, 0f });
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(new Animator[] { animatorA, animatorB });
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
            @Override
            public void onAnimationStart(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator animator) {
                secondaryView.setVisibility(View.VISIBLE);
                callback.notifyGotoEnd(animType);
                // Clearing the field marks that no animation is running, so a later
                // cancelAnimation does nothing.
                animatorSet = null;
            }
        });
    }
    /**
     * Mirror of slideInFromTab: primary returns from +width to 0 while secondary leaves toward
     * -width.
     */
    private void slideOutToTab() {
        int viewWidth = primaryView.getMeasuredWidth();

        callback.notifyLeaveStart(animType);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(primaryView, "translationX",
                new float[] { viewWidth, 0f });
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(secondaryView, "translationX",
                new float[] { 0f, -viewWidth });
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(new Animator[] { animatorA, animatorB });
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
            @Override
            public void onAnimationStart(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator animator) {
                secondaryView.setVisibility(View.GONE);
                callback.notifyLeaveEnd(animType);
                // Translation is reset after hiding, so the next entry starts from a known
                // position.
                secondaryView.setTranslationX(0f);
                animatorSet = null;
            }
        });
    }
    /**
     * Over 400 ms, primaryView grows to 1.2x and fades out while secondaryView grows from 0.7x to
     * full size and fades in.
     */
    private void fadeInFromOther(Bundle bundle) {
        LogUtils.i("AIWatchAnimation", "toAIWatchFromOtherAnim...");
        secondaryView.setVisibility(View.VISIBLE);
        callback.notifyGotoStart(bundle, this.animType);
        ObjectAnimator primaryScaleX = ObjectAnimator.ofFloat(primaryView, "scaleX", new float[] { 1F, 1.2F });
        ObjectAnimator primaryScaleY = ObjectAnimator.ofFloat(primaryView, "scaleY", new float[] { 1F, 1.2F });
        ObjectAnimator primaryAlpha = ObjectAnimator.ofFloat(primaryView, "alpha", new float[] { 1F, 0.0F });
        ObjectAnimator secondaryScaleX = ObjectAnimator.ofFloat(secondaryView, "scaleX", new float[] { 0.7F, 1F });
        ObjectAnimator secondaryScaleY = ObjectAnimator.ofFloat(secondaryView, "scaleY", new float[] { 0.7F, 1F });
        ObjectAnimator secondaryAlpha = ObjectAnimator.ofFloat(secondaryView, "alpha", new float[] { 0.0F, 1F });
        primaryScaleX.setInterpolator(new DecelerateInterpolator());
        primaryScaleY.setInterpolator(new DecelerateInterpolator());
        primaryScaleX.setInterpolator(new DecelerateInterpolator());
        secondaryAlpha.setInterpolator(new AccelerateInterpolator());
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(new Animator[]{primaryScaleX, primaryScaleY, primaryAlpha, secondaryScaleX, secondaryScaleY, secondaryAlpha});
        this.animatorSet.setDuration(400L);
        this.animatorSet.start();
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
            @Override
            public void onAnimationStart(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator animator) {
                secondaryView.setVisibility(View.VISIBLE);
                callback.notifyGotoEnd(animType);
                animatorSet = null;
            }
        });
    }
    /**
     * Reverse of fadeInFromOther. When it ends, secondaryView is hidden and its alpha and scale go
     * back to 1, so the next entry of either type does not start shrunk or transparent.
     */
    private void fadeOutToOther() {
        LogUtils.i("AIWatchAnimation",  "leaveAIWatchFromOtherAnim...");
        callback.notifyLeaveStart(this.animType);
        ObjectAnimator primaryScaleX = ObjectAnimator.ofFloat(primaryView, "scaleX", new float[] { 1.2F, 1F });
        ObjectAnimator primaryScaleY = ObjectAnimator.ofFloat(primaryView, "scaleY", new float[] { 1.2F, 1F });
        ObjectAnimator primaryAlpha = ObjectAnimator.ofFloat(primaryView, "alpha", new float[] { 0F, 1F });
        ObjectAnimator secondaryScaleX = ObjectAnimator.ofFloat(secondaryView, "scaleX", new float[] { 1F, 0.7F });
        ObjectAnimator secondaryScaleY = ObjectAnimator.ofFloat(secondaryView, "scaleY", new float[] { 1F, 0.7F });
        ObjectAnimator secondaryAlpha = ObjectAnimator.ofFloat(secondaryView, "alpha", new float[] { 0.5F, 0F });
        primaryScaleX.setInterpolator(new DecelerateInterpolator());
        primaryScaleY.setInterpolator(new DecelerateInterpolator());
        primaryScaleX.setInterpolator(new DecelerateInterpolator());
        secondaryAlpha.setInterpolator(new AccelerateInterpolator());
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(new Animator[]{primaryScaleX, primaryScaleY, primaryAlpha, secondaryScaleX, secondaryScaleY, secondaryAlpha});
        this.animatorSet.setDuration(400L);
        this.animatorSet.start();
        // Overwrites the rseat and station id held by PingbackUtils2 as the exit starts.
        PingbackUtils2.saveRseat("");
        PingbackUtils2.saveStationId("");
        this.animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) { }
            @Override
            public void onAnimationRepeat(Animator animator) { }
            @Override
            public void onAnimationStart(Animator animator) { }
            @Override
            public void onAnimationEnd(Animator animator) {
                secondaryView.setVisibility(View.GONE);
                callback.notifyLeaveEnd(animType);
                secondaryView.setAlpha(1F);
                secondaryView.setScaleX(1F);
                secondaryView.setScaleY(1F);
                animatorSet = null;
            }
        });
    }

    /**
     * Every transition dereferences callback, so this object must not be used after release.
     */
    public void release() {
        cancelAnimation();
        callback = null;
    }
}
