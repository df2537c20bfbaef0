package com.norlelor.video.app.epg.uikit.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 带动画效果的多边形按钮
 */
public class AnimatedPolygonButton extends PolygonButton {
    /**
     * The cover and feedback text are created in addChildView(), which the parent constructor
     * calls before this class's own field initializers run. These fields therefore must stay
     * without initializers, or the values assigned there would be overwritten.
     */
    private static final String TAG = "AnimatedPolygonButton";

    private View coverView;
    private TextView feedbackTextView;
    private AnimatorSet animatorSet;
    private OnFeedbackListener feedbackListener;

    public AnimatedPolygonButton(Context context) {
        super(context);
    }

    public AnimatedPolygonButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedPolygonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs from PolygonButton's constructor, so only parent state such as tvNormal and
     * normalTxtColor can be relied on here.
     */
    @Override
    protected void addChildView() {
        super.addChildView();

        // cover
        coverView = new View(getContext());
        FrameLayout.LayoutParams flLayoutParamscover = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(flLayoutParamscover);
        coverView.setVisibility(View.GONE);
        coverView.setBackgroundResource(R.drawable.epg_shape_polygon_button_bg);
        // FrameLayout draws children in the order they were added, so the cover sits above
        // tvNormal and below feedbackTextView.
        addView(coverView);

        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flLayoutParams.gravity = Gravity.CENTER;
        flLayoutParams.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_3dp);
        feedbackTextView = new TextView(getContext());
        feedbackTextView.setLayoutParams(flLayoutParams);
        feedbackTextView.setTextColor(normalTxtColor);
        feedbackTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_24dp));
        // The feedback text stays hidden until showTextAnim fades it in.
        feedbackTextView.setAlpha(0F);
        feedbackTextView.setText(ResourceUtil.getStr(R.string.epg_bi_card_btn_positive_feedback));
        addView(feedbackTextView);
    }

    /**
     * Builds the animation set once. If any target view is missing, it returns without creating
     * animatorSet.
     */
    private void initAnim() {
        LogUtils.d(TAG, "initAnim");

        if (coverView == null || tvNormal == null || feedbackTextView == null) {
            LogUtils.d(TAG, "coverView == null || tvNormal == null || tvCover == null");
            return;
        }

        // 遮罩横向收起
        PropertyValuesHolder pvhMaskX1 = PropertyValuesHolder.ofFloat("scaleX", 1F, 0F);
        ObjectAnimator hideMaskAnim = ObjectAnimator.ofPropertyValuesHolder(coverView, pvhMaskX1);
        hideMaskAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideMaskAnim.setDuration(400);

        // 原文案淡出
        ObjectAnimator hideTextAnim = ObjectAnimator.ofFloat(tvNormal, "alpha", 1F, 0F);
        hideTextAnim.setDuration(200);

        // 反馈文案放大并淡入
        PropertyValuesHolder pvhTextX2 = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F);
        PropertyValuesHolder pvhTextY2 = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F);
        // Alpha reaches 1 at 10% of the 500 ms run, so 50 ms after the delay it is fully opaque
        // while the scale is still overshooting.
        PropertyValuesHolder pvhTextAlpha2 = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0f, 0), Keyframe.ofFloat(0.1f, 1F), Keyframe.ofFloat(1f, 1F));

        ObjectAnimator showTextAnim = ObjectAnimator.ofPropertyValuesHolder(feedbackTextView, pvhTextX2, pvhTextY2, pvhTextAlpha2);
        showTextAnim.setInterpolator(new OvershootInterpolator());
        // The 400 ms delay matches the mask collapse, so the feedback text appears only after the
        // cover is gone. The whole set lasts 400 + 500 = 900 ms.
        showTextAnim.setStartDelay(400);
        showTextAnim.setDuration(500);

        // 同时播放
        animatorSet = new AnimatorSet();
        // All three start together, and the sequencing comes only from the start delay.
        animatorSet.playTogether(hideMaskAnim, hideTextAnim, showTextAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (feedbackListener != null) {
                    LogUtils.d(TAG, "onFeedbackListener invoked");
                    feedbackListener.onFeedback();
                }
            }
        });
    }

    public void startAnim() {
        LogUtils.d(TAG, "startAnim");

        // The set is built lazily and reused for later runs until the view is detached.
        if (animatorSet == null) {
            LogUtils.d(TAG, "animatorSetTotal == null");
            initAnim();
        }

        // Repeated triggers during a run are ignored rather than restarted.
        if (animatorSet.isRunning()) {
            LogUtils.d(TAG, "animatorSetTotal is running");
            return;
        }

        // The cover ends scaled to 0 but still VISIBLE. The next run animates scaleX from 1 again.
        coverView.setVisibility(View.VISIBLE);
        // Drops any focus gradient so the fill behind the collapsing cover uses the normal colour.
        setNormalBg();
        animatorSet.start();
    }

    private void unbindAnim() {
        LogUtils.d(TAG, "unbindAnim");
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            // Cleared so that a startAnim() after reattaching builds a fresh set.
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindAnim();
    }

    public void setOnFeedbackListener(OnFeedbackListener listener) {
        this.feedbackListener = listener;
    }


    /**
     * Called when the animation set ends.
     */
    public interface OnFeedbackListener {
        void onFeedback();
    }

}
