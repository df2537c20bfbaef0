package com.norlelor.video.app.epg.home.widget.turnDownTips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Bottom layer that slides up to show a tip, hides itself after 3 s, and slides back down.
 */
public class TurnDownTipsLayerView extends FrameLayout {

    /**
     * Computed once at class load, so later changes to getPx scaling do not affect it.
     */
    private static final int SLIDE_DISTANCE = ResourceUtil.getPx(440);

    private ImageView mArrowView;
    private TextView mTipText;

    private final String mTag = "TurnDownTipsLayerView";
    private boolean mAttached = false;
    private boolean mLayerShowing = false;
    private long mShowStartTime = 0;

    private final PropertyValuesHolder mSlideInValues;
    private final PropertyValuesHolder mSlideOutValues;
    private final ObjectAnimator mSlideInAnimator;
    private final ObjectAnimator mSlideOutAnimator;

    public TurnDownTipsLayerView(@NonNull Context context) {
        this(context, null);
    }

    public TurnDownTipsLayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnDownTipsLayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Slide in runs from SLIDE_DISTANCE down to 0, and slide out reverses it. The animators
        // are built once and reused, while listeners are added on each call.
        mSlideInValues =
                PropertyValuesHolder.ofFloat("translationY", SLIDE_DISTANCE, 0);
        mSlideOutValues =
                PropertyValuesHolder.ofFloat("translationY", 0, SLIDE_DISTANCE);
        mSlideInAnimator = ObjectAnimator.ofPropertyValuesHolder(this, mSlideInValues);
        mSlideOutAnimator = ObjectAnimator.ofPropertyValuesHolder(this, mSlideOutValues);

        initViews();
    }

    private void initViews() {
        // init bg
        setBackgroundResource(R.drawable.epg_home_turndown_tips_bg);

        // init arrow
        mArrowView = new ImageView(getContext());
        mArrowView.setImageResource(R.drawable.epg_home_turndown_tips_arrow);
        LayoutParams arrowParams =
                new LayoutParams(ResourceUtil.getPx(70), ResourceUtil.getPx(23));
        arrowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        arrowParams.bottomMargin = ResourceUtil.getPx(27);
        addView(mArrowView, arrowParams);

        // init text
        mTipText = new TextView(getContext());
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(36));
        mTipText.setMaxWidth(ResourceUtil.getPx(900));
        mTipText.setTextColor(ResourceUtil.getColor(R.color.white));
        mTipText.setEllipsize(TextUtils.TruncateAt.END);
        mTipText.setSingleLine();

        LayoutParams textParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textParams.bottomMargin = ResourceUtil.getPx(62);
        addView(mTipText, textParams);
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d(mTag, "onAttachedToWindow");
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(mTag, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        mAttached = false;

        // Stops the pending auto-hide and both animators so nothing acts on the view after detach.
        removeCallbacks(mAutoHideRunnable);
        mSlideInAnimator.cancel();
        mSlideInAnimator.removeAllListeners();
        mSlideOutAnimator.cancel();
        mSlideOutAnimator.removeAllListeners();
    }

    public void show(int type) {
        final String text =
                TurnDownTipsManager.getInstance().getTipText(type);

        // Empty text means the manager declined this episode, so nothing is shown and no pingback
        // is sent.
        if (!StringUtils.isEmpty(text)) {
            LogUtils.i(mTag, "onShow tips");
            mTipText.setText(text);
            // Queued before the animation starts. It hides only if the view is still attached when
            // it runs.
            postDelayed(mAutoHideRunnable, 3000);
            setVisibility(VISIBLE);

            mSlideInAnimator.setDuration(400);
            mSlideInAnimator.setInterpolator(new LinearInterpolator());
            // The listener removes itself on first start so repeated calls do not stack listeners.
            // mLayerShowing and the start time are set only once the slide in has really started.
            mSlideInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.i(mTag, "animatorIn start");
                    super.onAnimationStart(animation);
                    mSlideInAnimator.removeListener(this);
                    mLayerShowing = true;
                    mShowStartTime = System.currentTimeMillis();
                }
            });
            mSlideInAnimator.start();

            // send pingback
            TurnDownTipsManager.getInstance().sendShowPingback(type);
        }
    }

    public boolean isLayerShowing() {
        return mLayerShowing;
    }

    public void hide() {
        removeCallbacks(mAutoHideRunnable);

        // If the slide in has not started yet, it is cancelled instead of sliding out.
        if (mLayerShowing) {
            mSlideOutAnimator.setDuration(400);
            // Keeps the slide out from starting sooner than 1 s after the slide in started.
            mSlideOutAnimator.setStartDelay(getHideAnimDelay());
            mSlideOutAnimator.setInterpolator(new LinearInterpolator());
            mSlideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtils.i(mTag, "animatorOut start");
                    super.onAnimationStart(animation);
                    mSlideOutAnimator.removeListener(this);
                    // The persisted time feeds the frequency check in
                    // TurnDownTipsManager.checkCrossDay.
                    TurnDownTipsManager.getInstance().saveShowTime();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtils.i(mTag, "animatorOut end");
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            mSlideOutAnimator.start();
        } else {
            if (mSlideInAnimator.isRunning()) {
                mSlideInAnimator.cancel();
                mSlideInAnimator.removeAllListeners();
            }
        }

        // Cleared at once, before the slide out runs.
        mLayerShowing = false;
    }

    /**
     * For example, 300 ms after the start it waits 700 ms, and after 1000 ms or more it waits 0.
     */
    private long getHideAnimDelay() {
        long diff = System.currentTimeMillis() - mShowStartTime;
        LogUtils.i(mTag, "animation start time diff : ", diff);

        return diff <= 1000 ? (1000 - diff) : 0;
    }

    /**
     * Stops all timers and animators, then leaves the parent only if attached.
     */
    public void recycle() {
        LogUtils.i(mTag, "recycle view");
        removeCallbacks(mAutoHideRunnable);
        mSlideInAnimator.cancel();
        mSlideInAnimator.removeAllListeners();
        mSlideOutAnimator.cancel();
        mSlideOutAnimator.removeAllListeners();
        removeSelf();
    }

    private void removeSelf() {
        LogUtils.d(mTag, "#removeSelf");
        if (mAttached && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAttached) {
                hide();
            }
        }
    };

}
