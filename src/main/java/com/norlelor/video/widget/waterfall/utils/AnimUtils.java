package com.norlelor.video.widget.waterfall.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;

/**
 * @hide
 */
public class AnimUtils {
    public static final String TAG = "player/widget/AnimUtils";

    public static volatile int animAtionNum = 0;
    /**
     * Set on each animator, but AnimHelper.startAnimation gives the whole set 150 ms, which wins.
     */
    public static long animDuration = 150;

    //顶部填充高度
    public static int paddingTop = 72;
    //内容区域的顶部填充高度
    public static int contentPaddingTop = 38;
    /**
     * Must be set before any transition call. Methods here only queue into it, and nothing runs
     * until AnimHelper.startAnimation. The parent must hold ids 1 (FrameLayout content), 2 (icon
     * view) and 3 (title TextView).
     */
    private AnimHelper animHelper;

    /**
     * 设置AnimHelper
     */
    public void setAnimHelper(AnimHelper animHelper) {
        this.animHelper = animHelper;
    }

    public static void animStart() {
        animAtionNum++;
    }

    /**
     * top到消失的动画
     *
     * @param parent 内容的顶级父布局
     * @param titleY title View动画的Y轴
     */
    public void topView2None(final View parent, final int height, final float titleY) {
        // Fade and lift run together, and the parent becomes GONE only when the lift ends. With
        // titleY 72 it ends at translationY -72.
        ObjectAnimator animator = ObjectAnimator.ofFloat(parent, "alpha", 1, 0);
        animator.setDuration(animDuration);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(parent, "translationY", 0, -titleY);
        animator2.setDuration(animDuration);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animHelper.addAnimation(animator);
        animHelper.addAnimation(animator2);

        // The icon is hidden at once, not faded with the parent.
        View tvView = parent.findViewById(2);
        if (tvView != null) {
            tvView.setVisibility(View.GONE);
        }
    }

    /**
     * selectTitle到top的动画
     *
     * @param parent           内容的顶级父布局
     * @param height           目标高度
     * @param selectTitleSize  选中字体大小
     */
    public void selectView2Top(final View parent, final int height, final float selectTitleSize, final int selectTextColor, WaterFallItemMode waterFallItemMode) {
        // Ids 3 and 1 are not null-checked, so a missing one throws. The title style and content
        // hiding apply immediately, before the height animates.
        final TextView textView = parent.findViewById(3);
        FrameLayout bottomContentView = parent.findViewById(1);
        bottomContentView.setVisibility(View.INVISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTitleSize);
        textView.setTextColor(selectTextColor);

        // Animates from the current laid-out height and writes layoutParams.height each frame. A
        // parent not yet measured starts from 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(parent.getHeight(), height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = curValue;
                parent.requestLayout();
            }
        });

        animHelper.addAnimation(valueAnimator);

        if (waterFallItemMode.defaultIvTitleDrawable != null) {
            View tvView = parent.findViewById(2);
            tvView.setVisibility(View.VISIBLE);
            tvView.setBackgroundDrawable(waterFallItemMode.defaultIvTitleDrawable);
            // Replaces the icon's params with LinearLayout ones, so its parent is expected to be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(waterFallItemMode.defaultTitleIvWidth, waterFallItemMode.defaultTitleIvHeight);
            tvView.setLayoutParams(layoutParams);
        }
    }

    /**
     * bottom到selectTitle的动画
     *
     * @param parent  内容的顶级父布局
     * @param height  目标高度
     */
    public void bottomView2Select(final View parent, final int height, final int selectTitleSize, final int selectTextColor, WaterFallItemMode mode) {
        final TextView textView = parent.findViewById(3);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(parent.getHeight(), height);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "bottomView2Select view.getHeight() =" + parent.getHeight() + "  height =" + height);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = curValue;
                parent.requestLayout();
            }
        });
        valueAnimator.setDuration(animDuration);

        // Applied before the set starts, so the text jumps to the selected style while the height
        // is still changing.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTitleSize);
        textView.setTextColor(selectTextColor);
        animHelper.addAnimation(valueAnimator);

        // Without a select drawable, the icon keeps whatever state it had.
        if (mode.selectIvTitleDrawable != null) {
            View tvView = parent.findViewById(2);
            tvView.setVisibility(View.VISIBLE);
            tvView.setBackgroundDrawable(mode.selectIvTitleDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mode.selectTitleIvWidth, mode.selectTitleIvHeight);
            tvView.setLayoutParams(layoutParams);
        }
    }

    /**
     * None到bottom的动画
     */
    public void none2BottomView(final View parent, final int height, WaterFallItemMode waterFallItemMode) {
        FrameLayout contentViewParent = parent.findViewById(1);
        // Starts from 0, not the current height, so a visible parent collapses on the first frame
        // before growing to height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "none2BottomView  view.getHeight() =" + parent.getHeight() + "  height =" + height);
        }

        if (contentViewParent != null) {
            contentViewParent.setVisibility(View.VISIBLE);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = curValue;
                parent.requestLayout();
            }
        });
        valueAnimator.setDuration(animDuration);
        animHelper.addAnimation(valueAnimator);

        // Unlike the other transitions, this one tolerates a null mode or a missing id 2.
        if (waterFallItemMode != null && waterFallItemMode.defaultIvTitleDrawable != null) {
            View tvView = parent.findViewById(2);
            if (tvView != null) {
                tvView.setVisibility(View.VISIBLE);
                tvView.setBackgroundDrawable(waterFallItemMode.defaultIvTitleDrawable);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(waterFallItemMode.defaultTitleIvWidth, waterFallItemMode.defaultTitleIvHeight);
                tvView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * None到top的动画
     */
    public void none2TopView(final View parent, float titleY, final WaterFallItemMode waterFallItemMode) {
        LogUtils.d(TAG, "none2TopView");
        FrameLayout contentViewParent = parent.findViewById(1);

        //1.显示父布局，隐藏底部内容
        parent.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, so the bottom content still takes layout space while hidden.
        if (contentViewParent != null) {
            contentViewParent.setVisibility(View.INVISIBLE);
        }

        //2.对父布局做渐显和平移动画
        ObjectAnimator imageObjAnimator = ObjectAnimator
                .ofFloat(parent, "alpha", 0, 1);
        imageObjAnimator.setDuration(animDuration);

        // Slides from -titleY down to 0, the reverse of topView2None.
        ObjectAnimator translationAnimator = ObjectAnimator
                .ofFloat(parent, "translationY", -titleY, 0);
        translationAnimator.setDuration(animDuration);

        // Here a missing id 2 throws.
        if (waterFallItemMode != null && waterFallItemMode.defaultIvTitleDrawable != null) {
            View tvView = parent.findViewById(2);
            tvView.setVisibility(View.VISIBLE);
            tvView.setBackgroundDrawable(waterFallItemMode.defaultIvTitleDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(waterFallItemMode.defaultTitleIvWidth, waterFallItemMode.defaultTitleIvHeight);
            tvView.setLayoutParams(layoutParams);
        }

        animHelper.addAnimation(imageObjAnimator);
        animHelper.addAnimation(translationAnimator);
    }

    /**
     * selectTitle到bottom的动画
     */
    public void selectView2Bottom(final View parent, final int height, final float selectTitleSize, final int selectTextColor, WaterFallItemMode waterFallItemMode) {
        final TextView textView = parent.findViewById(3);
        final FrameLayout contentViewParent = parent.findViewById(1);
        // The style applies at once; only the height is animated.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTitleSize);
        textView.setTextColor(selectTextColor);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(parent.getHeight(), height);
        LogUtils.d(TAG, "selectView2Bottom  view.getHeight() =" + parent.getHeight() + "  height =" + height);

        if (waterFallItemMode.defaultIvTitleDrawable != null) {
            View tvView = parent.findViewById(2);
            tvView.setVisibility(View.VISIBLE);
            tvView.setBackgroundDrawable(waterFallItemMode.defaultIvTitleDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(waterFallItemMode.defaultTitleIvWidth, waterFallItemMode.defaultTitleIvHeight);
            tvView.setLayoutParams(layoutParams);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = curValue;
                parent.requestLayout();
            }
        });
        valueAnimator.setDuration(animDuration);

        animHelper.addAnimation(valueAnimator);
    }

    /**
     * top到selectTitle的动画
     *
     * @param parent           内容的顶级父布局
     * @param height           目标高度
     * @param selectTitleSize  选中字体大小
     */
    public void topView2Select(final View parent, final int height, final int selectTitleSize, final int textColor, final WaterFallItemMode waterFallItemMode) {
        final TextView titleTv = parent.findViewById(3);
        final FrameLayout contentViewParent = parent.findViewById(1);

        View tvView = parent.findViewById(2);
        // Id 2 is always looked up but is touched only when a select drawable is set.
        if (waterFallItemMode.selectIvTitleDrawable != null) {
            tvView.setVisibility(View.VISIBLE);
            tvView.setBackgroundDrawable(waterFallItemMode.selectIvTitleDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(waterFallItemMode.selectTitleIvWidth, waterFallItemMode.selectTitleIvHeight);
            tvView.setLayoutParams(layoutParams);
        }

        //设置parent高度动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(parent.getHeight(), height);
        LogUtils.d(TAG, "topView2Select  view.getHeight() =" + parent.getHeight() + "  height =" + height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = curValue;
                parent.requestLayout();
            }
        });
        // Title style and content visibility wait until the height animation ends, unlike
        // selectView2Top, which applies them up front. They are set in onAnimationEnd only, not in
        // onAnimationCancel.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTitleSize);
                titleTv.setTextColor(textColor);
                contentViewParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.setDuration(animDuration);
        animHelper.addAnimation(valueAnimator);
    }

    /**
     * bottom到消失的动画
     */
    public void bottomView2None(final View parent, final int height) {
        // Only shrinks to height; the parent stays visible, unlike topView2None, which ends GONE.
        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(parent.getHeight(), height);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = curValue;
                parent.requestLayout();
            }
        });
        valueAnimator2.setDuration(animDuration);
        animHelper.addAnimation(valueAnimator2);
        View tvView = parent.findViewById(2);

        // The icon is hidden immediately rather than when the shrink ends.
        if (tvView != null) {
            tvView.setVisibility(View.GONE);
        }
    }
}
