package com.norlelor.video.player.feature.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * A background bar with a centred cursor child that slides and fades. The animation runs only
 * while the view is both visible and attached.
 */
public class LoadingAnimView extends FrameLayout {
    private static final String TAG = "Player/Ui/LoadingAnimView";
    private View cursorView;
    private float animWidth;
    private float animHeight;
    private float cursorWidth;
    private float cursorHeight;
    private float cursorOffset;
    private boolean isVip;
    private boolean visible = false;
    private boolean attached = false;
    private ObjectAnimator translationAnimator;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet animatorSet;
    public LoadingAnimView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Bar and cursor drawables must be swapped together so both stay in the same vip or default
     * style.
     */
    public void setVip(boolean vip) {
        isVip = vip;
        setBackgroundDrawable(getLoadingBg(vip));
        cursorView.setBackgroundDrawable(getLoadingCursor(vip));
    }

    /**
     * when switch fullscreen,set the loading animation size
     *
     * @param isFullScreen
     */
    public void switchScreen(boolean isFullScreen, float windowSize) {
        // windowSize is only assigned in full screen, and that branch uses the unscaled sizes;
        // windowed mode always uses 0.36.
        float scale;

        if (isFullScreen) {
            scale = windowSize;
        } else {
            scale = 0.36f;
        }

        // Without params the getLayoutParams() calls below would return null, so default full-size
        // params are created first.
        if (getLayoutParams() == null) {
            //default size is full screen size
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) animWidth, (int) animHeight);
            setLayoutParams(layoutParams);
        }

        if (isFullScreen) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // A zero base size leaves the current params as they are rather than collapsing the
            // view.
            if (animHeight != 0 && animWidth != 0) {
                layoutParams.height = (int) animHeight;
                layoutParams.width = (int) animWidth;
            }
            LogUtils.d(TAG, ">>switch anim  mAnimHeight=", animHeight, " mAnimWidth", animWidth);
            setLayoutParams(layoutParams);

            ViewGroup.LayoutParams cursorParams = cursorView.getLayoutParams();
            if (cursorHeight != 0 && cursorWidth != 0) {
                cursorParams.height = (int) cursorHeight;
                cursorParams.width = (int) cursorWidth;
            }
            cursorView.setLayoutParams(cursorParams);

        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (animHeight != 0 && animWidth != 0) {
                // Windowed size example: a base width of 1000 px becomes 360 px.
                layoutParams.height = (int) (animHeight * scale);
                layoutParams.width = (int) (animWidth * scale);
            }
            LogUtils.d(TAG, ">>switch anim window mAnimHeightWindow=", layoutParams.height,
                    " mAnimWidthWindow", layoutParams.width);
            setLayoutParams(layoutParams);

            ViewGroup.LayoutParams cursorParams = cursorView.getLayoutParams();
            if (cursorWidth != 0 && cursorHeight != 0) {
                cursorParams.height = (int) (cursorHeight * scale);
                cursorParams.width = (int) (cursorWidth * scale);
            }
            cursorView.setLayoutParams(cursorParams);
            cursorView.invalidate();

        }
        // Integer half of the spare width, e.g. bar 1000, cursor 451 gives 274. Only animators
        // built after this call use it, so a running animation keeps its old travel until
        // restarted.
        cursorOffset = (getLayoutParams().width - cursorView.getLayoutParams().width) / 2;
        // Making the view visible can start the animation through onVisibilityChanged if it was
        // hidden and the view is attached.
        setVisibility(View.VISIBLE);
        invalidate();
    }

    private void initViews(Context context) {
        cursorWidth = ResourceUtil.getDimen(R.dimen.dimen_333dp);
        cursorHeight = ResourceUtil.getDimen(R.dimen.dimen_27dp);
        animWidth = ResourceUtil.getDimen(R.dimen.dimen_740dp);
        animHeight = ResourceUtil.getDimen(R.dimen.dimen_13dp);
        // With the cursor centred, sliding from -offset to +offset takes it from the bar's left
        // edge to its right edge.
        cursorOffset = (animWidth - cursorWidth) / 2;
        cursorView = new View(context);
        // Kept hidden until startLoadingAnimation shows it.
        cursorView.setVisibility(View.INVISIBLE);
        LayoutParams layoutParams = new LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_333dp), ResourceUtil.getDimen(R.dimen.dimen_27dp));
        layoutParams.gravity = Gravity.CENTER;
        addView(cursorView, layoutParams);
    }

    /**
     * @param isVip is vip logo
     * @return Drawable
     */
    public Drawable getLoadingBg(boolean isVip) {
        long time = System.nanoTime();
        LogUtils.d(TAG, "use default animation, isVip : " + isVip);
        Drawable drawable = null;
        // The vip drawable needs both the vip flag and logo-helper support; otherwise the default
        // is used.
        if (isVip && GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) {
            drawable = ResourceUtil.getDrawable(R.drawable.loading_vip_bg);
        } else {
            drawable = ResourceUtil.getDrawable(R.drawable.loading_bg);
        }
        time = System.nanoTime() - time;
        LogUtils.d(TAG, "getLoadingBg cost time nanoTime =", (time));
        return drawable;
    }

    public Drawable getLoadingCursor(boolean isVip) {
        long time = System.nanoTime();
        LogUtils.d(TAG, "use default animation, isVip : " + isVip);
        Drawable drawable = null;
        if (isVip && GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) {
            drawable = ResourceUtil.getDrawable(R.drawable.loading_vip_cursor);
        } else {
            drawable = ResourceUtil.getDrawable(R.drawable.loading_cursor);
        }
        time = System.nanoTime() - time;
        LogUtils.d(TAG, "getLoadingCursor cost time nanoTime =", (time));
        return drawable;
    }

    public void startLoadingAnimation() {
        LogUtils.d(TAG, "startLoadingAnimation");
        // Cancels and detaches any earlier animators first so two sets never drive the cursor at
        // the same time.
        stopLoadingAnimation();
        if (cursorView != null) {
            cursorView.setVisibility(View.VISIBLE);
        }
        initAnimators();
        // 启动动画
        animatorSet.start();
    }

    /**
     * Safe to call before any start; every animator is null-checked.
     */
    public void stopLoadingAnimation() {
        LogUtils.d(TAG, "stopLoadingAnimation");
        if (cursorView != null) {
            cursorView.setVisibility(View.INVISIBLE);
        }

        if (translationAnimator != null) {
            translationAnimator.cancel();
            translationAnimator.setTarget(null);
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.setTarget(null);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.setTarget(null);
        }
    }

    private void initAnimators() {
        LogUtils.d(TAG, "initLoadingAnim");
        // 创建透明度动画
        alphaAnimator = ObjectAnimator.ofFloat(cursorView, "alpha",
                0f, 1f, 1f, 1f, 0f);
        // 创建平移动画
        translationAnimator = ObjectAnimator.ofFloat(cursorView, "translationX",
                -cursorOffset, cursorOffset);
        // 设置动画持续时间
        alphaAnimator.setDuration(1330);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART); // 从头开始循环

        // 设置动画持续时间
        translationAnimator.setDuration(1330);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        translationAnimator.setRepeatMode(ValueAnimator.RESTART); // 从头开始循环
        // 创建动画集合
        animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(translationAnimator); // 同时启动两个动画// 设置动画集合的总持续时间
        // A set duration overrides its children's, so each cycle actually lasts 1660 ms rather
        // than 1330.
        animatorSet.setDuration(1660);
    }

    /**
     * Starts the animation when the view becomes visible while attached, stops it when hidden.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visible flag filters out repeated reports of the same state, so the animation is not
        // restarted while already running.
        if (visibility == VISIBLE) {
            if (!visible) {
                visible = true;
                if (attached) {
                    startLoadingAnimation();
                }
            }
        } else {
            if (visible) {
                stopLoadingAnimation();
                visible = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Covers the view becoming visible before it was attached, when onVisibilityChanged could
        // not start the animation.
        if (visible) {
            startLoadingAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }

}
