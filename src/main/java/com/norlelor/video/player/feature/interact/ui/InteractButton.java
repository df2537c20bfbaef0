package com.norlelor.video.player.feature.interact.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.widget.IAnimationCallBack;
import com.gitvfoxconn.video.R;

public class InteractButton extends FrameLayout {

    final private String tag = "MyInteractButton";
    private IAnimationCallBack animationCallBack;
    private TextView clickText;
    private ViewEventListener interactClickListener;
    private View normalBg;
    private TextView normalText;
    private int normalTxtColor;
    private int focusedTxtColor;
    private View selectedBg;
    private int selectedTxtColor;
    private ImageView vipImage;

    private AnimatorSet animatorSet;

    public InteractButton(Context context) {
        super(context);
        initView();
    }

    public InteractButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InteractButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * view初始化
     */
    private void initView() {
        // Focusable so that focus changes reach the listener below.
        this.setFocusable(true);
        this.setClickable(true);
        //初始状态背景
        normalBg = new View(getContext());
        // The same params serve both backgrounds, so each fills the whole button.
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(normalBg, params);
        //选中状态背景
        selectedBg = new View(getContext());
        selectedBg.setVisibility(View.GONE);
        addView(selectedBg, params);

        // Both text views share one fixed 180dp x 56dp centered box. The click text replaces the
        // normal text in the same place.
        FrameLayout.LayoutParams txtParams = new LayoutParams(
                (int) getResources().getDimension(R.dimen.dimen_180dp), (int) getResources().getDimension(R.dimen.dimen_56dp));
        txtParams.gravity = Gravity.CENTER;
        //初始状态文字
        normalText = new TextView(getContext());
        normalText.setMaxLines(2);
        normalText.setEllipsize(TextUtils.TruncateAt.END);
        addView(normalText, txtParams);
        //点击状态文字
        clickText = new TextView(getContext());
        clickText.setMaxLines(2);
        clickText.setEllipsize(TextUtils.TruncateAt.END);
        addView(clickText, txtParams);
        // Hidden until the click animation fades it in.
        clickText.setAlpha(0f);
        //VIP标签
        vipImage = new ImageView(getContext());
        vipImage.setVisibility(View.GONE);
        LayoutParams vipParmas = new FrameLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dimen_31dp), (int) getResources().getDimension(R.dimen.dimen_16dp));
        vipParmas.gravity = (Gravity.RIGHT | Gravity.TOP);
        vipParmas.setMargins(0, 0, 1, 0);
        addView(vipImage, vipParmas);

        //焦点变化监听
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LogUtils.d(tag, "onFocusChange");
                if (interactClickListener != null) {
                    interactClickListener.onViewFocusChanged(view, hasFocus);
                }
                if (hasFocus) {
                    selectedBg.setVisibility(View.VISIBLE);
                    selectedBg.setAlpha(1f);
                    // focusedTxtColor stays 0 unless setFocusedTxtColor was called first.
                    normalText.setTextColor(focusedTxtColor);
                } else {
                    selectedBg.setVisibility(View.GONE);
                    normalText.setTextColor(normalTxtColor);
                }
                if (animationCallBack != null) {
                    // The focus state goes to the callback as the only element of the parameter
                    // array.
                    Object[] params2 = {hasFocus};
                    animationCallBack.startAnimation(view, 1, params2);
                }
            }
        });
        //点击监听
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(tag, "onClick");
                if (interactClickListener != null) {
                    interactClickListener.onViewClick(view);
                }
                // The animator is built on the first click, rebuilt after a detach, and otherwise
                // reused for later clicks.
                if (animatorSet == null) {
                    initAnimator();
                }
                // A click during the 900 ms run is ignored, so onClick fires once per completed
                // run.
                if (!animatorSet.isRunning()) {
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * 点击动画初始化
     */
    private void initAnimator() {
        PropertyValuesHolder normalBgPV = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f);
        // Shrinks the selected background horizontally to nothing over 400 ms. It ends at scaleX
        // 0, and the focus handler does not reset that.
        ObjectAnimator normalBgAnimator = ObjectAnimator.ofPropertyValuesHolder(selectedBg, normalBgPV);
        normalBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        normalBgAnimator.setDuration(400);
        //普通文字动画
        ObjectAnimator normalTxtAnimator = ObjectAnimator.ofFloat(normalText, "alpha", 1.0f, 0f);
        normalTxtAnimator.setDuration(200);
        //点击文字动画
        PropertyValuesHolder clickTextPVx = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder clickTextPVy = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        // Alpha reaches 1 at 10% of the 500 ms, about 50 ms in, and then holds while the overshoot
        // scale plays.
        PropertyValuesHolder clickTextPVa = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, 1f), Keyframe.ofFloat(1f, 1f));
        ObjectAnimator clickTextAnimator = ObjectAnimator.ofPropertyValuesHolder(clickText, clickTextPVx, clickTextPVy, clickTextPVa);
        clickTextAnimator.setInterpolator(new OvershootInterpolator());
        // Starts after the 400 ms background shrink, so the whole set runs 400 + 500 = 900 ms
        // before onAnimationEnd calls onClick.
        clickTextAnimator.setStartDelay(400);
        clickTextAnimator.setDuration(500);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(normalBgAnimator, normalTxtAnimator, clickTextAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (interactClickListener != null) {
                    interactClickListener.onClick();
                }
                LogUtils.d(tag, "onAnimationEnd");
            }
        });
    }

    public void setNormalStateBg(Drawable drawable) {
        normalBg.setBackgroundDrawable(drawable);
    }

    public void setSelectedStateBg(Drawable drawable) {
        selectedBg.setBackgroundDrawable(drawable);
    }


    public void setNormalTxt(String txt) {
        normalText.setText(txt);
        adjustTextGravity(txt, normalText);
    }

    public void setClickTxt(String txt) {
        clickText.setText(txt);
        adjustTextGravity(txt, clickText);
    }

    /**
     * 普通文字颜色
     */
    public void setNormalTxtColor(int color) {
        normalText.setTextColor(color);
        // Kept so the focus-loss branch can restore this color.
        normalTxtColor = color;
    }

    /**
     * 文字选中颜色
     */
    public void setSelectedTxtColor(int color) {
        clickText.setTextColor(color);
        selectedTxtColor = color;
    }

    public void setVipDrawable(Drawable drawable) {
        vipImage.setImageDrawable(drawable);
        vipImage.setVisibility(View.VISIBLE);
    }

    public void setMaxEms(int maxEms) {
        normalText.setMaxEms(maxEms);
        clickText.setMaxEms(maxEms);
    }

    public void setFocusedTxtColor(int focusedTxtColor) {
        this.focusedTxtColor = focusedTxtColor;
    }

    public void setInteractClickListener(ViewEventListener interactClickListener) {
        this.interactClickListener = interactClickListener;
    }

    public void setAnimationCallBack(IAnimationCallBack animationCallBack) {
        this.animationCallBack = animationCallBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        interactClickListener = null;
        if (animatorSet != null) {
            // Listeners are removed before cancel. Cancel still delivers onAnimationEnd, and
            // without this a detached button would fire onClick.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void setTextSize(float size) {
        // Size is in raw pixels, not sp.
        normalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        clickText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 调整对齐方式
     *
     * @param textContent 文字内容
     * @param textView    文字控件
     */
    private void adjustTextGravity(String textContent, TextView textView) {
        // Null or empty text leaves the current gravity as it is.
        if (!TextUtils.isEmpty(textContent)) {
            // Measured with the view's current paint, so call setTextSize before setting text or
            // the width check uses the old size.
            int textWidth = (int) textView.getPaint().measureText(textContent, 0, textContent.length());
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_180dp);
            LogUtils.d(tag, "textWidth = ", textWidth, "width  = ", width);
            // Text wider than the 180dp box wraps to at most two lines and is left-aligned.
            // Shorter text is centered.
            if (textWidth > width) {
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
        }
    }

}
