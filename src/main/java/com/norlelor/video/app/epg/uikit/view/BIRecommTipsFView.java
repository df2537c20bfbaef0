package com.norlelor.video.app.epg.uikit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.app.epg.uikit.view.widget.AnimatedPolygonButton;
import com.norlelor.video.app.epg.widget.WidgetListener;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bitab.BIRecommTabManager;
import com.norlelor.video.lib.share.uikit2.contract.CardAdContract;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Tip variant that shows 3 s after onShow, plays a slide-and-fade guide animation, dims the
 * full-screen player with an overlay, and closes itself after 13 s or on any event under bus key
 * 2.
 */
public class BIRecommTipsFView extends BaseBiTipView {

    private DataBusSubscriber dataBusSubscriber;
    private ViewStub leftStub;
    private ViewStub rightStub;

    private ImageView leftGuideView;
    private ImageView rightGuideView;

    private AnimatorSet totalAnimator;

    /**
     * Bound to the main looper so both delayed runnables and the animators run on the UI thread;
     * removeCallbacksAndMessages(null) cancels all pending show and dismiss runnables at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stops initView from replaying the animation; only createAnimators clears it, when it drops
     * totalAnimator.
     */
    private boolean animationStarted;

    private FrameLayout fullScreenContainer;
    private View overlayView;

    /**
     * The guide images end at -slideDistance (left) and +slideDistance (right); resetViews parks
     * them at the opposite offsets.
     */
    private final int slideDistance = ResourceUtil.getDimen(R.dimen.dimen_160dp);

    public BIRecommTipsFView(Context context) {
        super(context);
    }

    public BIRecommTipsFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BIRecommTipsFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getLogTag() {
        return "BIRecommTipsFView";
    }

    @Override
    protected AnimatedPolygonButton.OnFeedbackListener getOnFeedBackListener() {
        return new AnimatedPolygonButton.OnFeedbackListener() {
            @Override
            public void onFeedback() {
                presenter.dismissAd();
                // Posts under key 3, not key 2, so this view's own subscriber is not triggered by
                // its feedback.
                ExtendDataBus.getInstance().postName(String.valueOf(3));
            }
        };
    }

    @Override
    protected WidgetListener getPositiveOnTimerCountDownListener() {
        return new WidgetListener() {
            @Override
            public void onRefresh() {
                LogUtils.d("BIRecommTipsFView", "onPositiveCutDownEnd");
                if (null != presenter) {
                    presenter.dismissAd();
                }
                // Unlike BIRecommTipsView, the countdown end also strips the overlay and all
                // children, so the tip cannot reappear in this view.
                removeBiRecommViews();
            }

            @Override
            public void onPositionChanged(int i) {
            }
        };
    }

    @Override
    protected WidgetListener getNegativeOnTimerCountDownListener() {
        return new WidgetListener() {
            @Override
            public void onRefresh() {
                LogUtils.d("BIRecommTipsFView", "onNegativeCutDownEnd");
                if (null != presenter) {
                    presenter.hideAd();
                }
                removeBiRecommViews();
            }

            @Override
            public void onPositionChanged(int i) {
            }
        };
    }

    @Override
    protected void transformViewState() {
        // Each ViewStub can be inflated only once and leaves the hierarchy afterwards, so a second
        // call would find null stubs; this must run once per view.
        leftStub = findViewById(R.id.epg_stub_bi_tip_view_guide_left);
        rightStub = findViewById(R.id.epg_stub_bi_tip_view_guide_right);
        leftStub.inflate();
        rightStub.inflate();
        leftGuideView = findViewById(R.id.epg_iv_bi_tip_view_guide_left);
        rightGuideView = findViewById(R.id.epg_iv_bi_tip_view_guide_right);
    }

    @Override
    public void onBind(CardAdContract.CardAdPresenter model) {
        super.onBind(model);
        LogUtils.d("BIRecommTipsFView", "onBind: ", this);
        // Focus is granted only while the tip is visible, in show(); every hide path clears it
        // again.
        setFocusable(false);
    }

    @Override
    public void onUnbind(CardAdContract.CardAdPresenter mode) {
        super.onUnbind(mode);
        LogUtils.d("BIRecommTipsFView", "onUnBind: ", this);
        hideAll();
    }

    @Override
    public void onShow(final CardAdContract.CardAdPresenter model) {
        LogUtils.d("BIRecommTipsFView", "onShow: ", this, ", tab:", BIRecommTabManager.getInstance().getCardTip());
        dataBusSubscriber = new DataBusSubscriber();
        // Paired with the unregister in onHide; the subscriber is replaced on every onShow.
        ExtendDataBus.getInstance().register(String.valueOf(2), dataBusSubscriber);

        boolean isCurCardShown = BIRecommTabManager.getInstance().isCardShown();
        String cardIds = BIRecommTabManager.getInstance().getCardTipRemoved(AppRuntimeEnv.get().getApplicationContext());
        // Proceed only if the card is shown and its index does not appear in the stored
        // shown-card-id string; an empty string counts as not shown yet.
        if (isCurCardShown && (StringUtils.isEmpty(cardIds) || !cardIds.contains(String.valueOf(BIRecommTabManager.getInstance().getCardIndex())))) {
            LogUtils.d("BIRecommTipsFView", "onShow: ready to show");
            // show the tip after 3 seconds and dismiss it after 13 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the card may be recorded as shown during the 3 s wait.
                    String cardIds = BIRecommTabManager.getInstance().getCardTipRemoved(AppRuntimeEnv.get().getApplicationContext());
                    if (StringUtils.isEmpty(cardIds) || !cardIds.contains(String.valueOf(BIRecommTabManager.getInstance().getCardIndex()))) {
                        LogUtils.d("BIRecommTipsFView", "post show msg:", BIRecommTabManager.getInstance().getCardTip());
                        BIRecommTipsFView.this.show(model);
                    }
                }
            }, 3000);
            // Queued even if the 3 s check skips show(); any earlier hide or removal cancels it
            // through removeCallbacksAndMessages.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("BIRecommTipsFView", "post dismiss msg:", BIRecommTabManager.getInstance().getCardTip());
                    removeBiRecommViews();
                    presenter.dismissAd();
                }
            }, 13000);
        } else {
            LogUtils.d("BIRecommTipsFView", "onShow: ready to hide");
            removeBiRecommViews();
        }
    }

    @Override
    public void onHide(CardAdContract.CardAdPresenter model) {
        LogUtils.d("BIRecommTipsFView", "onHide: ", this, " , ", BIRecommTabManager.getInstance().getCardTip());
        if (null != dataBusSubscriber) {
            ExtendDataBus.getInstance().unRegister(String.valueOf(2), dataBusSubscriber);
        }
        hideAll();
    }

    /**
     * Starts the guide animation at most once per animator lifetime; it also lazily builds
     * totalAnimator. If either guide view is null, no animator is built and nothing starts, but
     * the flag is still set.
     */
    private void initView() {
        LogUtils.d("BIRecommTipsFView", "startAnim");
        if (animationStarted) {
            LogUtils.d("BIRecommTipsFView", "anim has already executed");
            return;
        }
        if (totalAnimator == null) {
            LogUtils.d("BIRecommTipsFView", "animatorSetTotal == null");
            initAnimation(leftGuideView, rightGuideView);
        }
        if (null != totalAnimator && totalAnimator.isRunning()) {
            LogUtils.d("BIRecommTipsFView", "animatorSetTotal is running");
            return;
        }
        if (leftGuideView != null) {
            leftGuideView.setVisibility(View.VISIBLE);
        }
        if (rightGuideView != null) {
            rightGuideView.setVisibility(View.VISIBLE);
        }

        if (totalAnimator != null) {
            totalAnimator.start();
        }
        animationStarted = true;
    }

    private void initAnimation(View left, View right) {
        LogUtils.d("BIRecommTipsFView", "init animatorSetTotal");
        if (left == null || right == null) {
            LogUtils.d("BIRecommTipsFView", "initAnim failed, target == null");
            return;
        }
        if (null != totalAnimator) {
            LogUtils.d("BIRecommTipsFView", "initAnim, animatorSetTotal has already been init");
            return;
        }
        PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F);
        PropertyValuesHolder scaleYPvh = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F);
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 1F, 0F);
        // A single value is only the end point; the start is the view's current translationX. On
        // the first run that is 0 to -160dp; after resetViews it is +160dp to -160dp.
        PropertyValuesHolder transXPvh1 = PropertyValuesHolder.ofFloat("translationX", -slideDistance);
        PropertyValuesHolder transXPvh2 = PropertyValuesHolder.ofFloat("translationX", slideDistance);

        // left guide view animation
        ObjectAnimator scaleAnimLeft = ObjectAnimator.ofPropertyValuesHolder(leftGuideView, scaleXPvh, scaleYPvh);
        scaleAnimLeft.setDuration(500);
        ObjectAnimator translateAnimLeft = ObjectAnimator.ofPropertyValuesHolder(leftGuideView, transXPvh1);
        translateAnimLeft.setDuration(800);
        ObjectAnimator alphaAnimLeft = ObjectAnimator.ofPropertyValuesHolder(leftGuideView,
                alphaPvh);
        alphaAnimLeft.setDuration(700);
        alphaAnimLeft.setStartDelay(200);
        final AnimatorSet animatorSetLeft = new AnimatorSet();
        // Left set: scale ends at 500 ms, slide at 800 ms, fade-out at 200+700=900 ms.
        animatorSetLeft.playTogether(scaleAnimLeft, translateAnimLeft, alphaAnimLeft);

        // right guide view animation
        ObjectAnimator scaleAnimRight = ObjectAnimator.ofPropertyValuesHolder(rightGuideView, scaleXPvh, scaleYPvh);
        scaleAnimRight.setDuration(500);
        ObjectAnimator translateAnimRight = ObjectAnimator.ofPropertyValuesHolder(rightGuideView, transXPvh2);
        translateAnimRight.setDuration(800);
        ObjectAnimator alphaAnimRight = ObjectAnimator.ofPropertyValuesHolder(rightGuideView, alphaPvh);
        alphaAnimRight.setDuration(800);
        alphaAnimRight.setStartDelay(200);
        final AnimatorSet animatorSetRight = new AnimatorSet();
        // Right set: same as left except the fade-out ends at 200+800=1000 ms.
        animatorSetRight.playTogether(scaleAnimRight, translateAnimRight, alphaAnimRight);

        // title, like and dislike alpha fade-in
        ObjectAnimator fadeInLike = ObjectAnimator.ofFloat(likeButton, "alpha", 0, 1);
        ObjectAnimator fadeInDis = ObjectAnimator.ofFloat(unlikeButton, "alpha", 0, 1);
        ObjectAnimator fadeInTitle = ObjectAnimator.ofFloat(titleView, "alpha", 0, 1);
        final AnimatorSet animatorSetDelay = new AnimatorSet();
        animatorSetDelay.playTogether(fadeInTitle, fadeInLike, fadeInDis);
        // The buttons and title fade in from 600 to 1000 ms, so the whole set ends at 1000 ms.
        animatorSetDelay.setStartDelay(600);
        animatorSetDelay.setDuration(400);

        //total
        totalAnimator = new AnimatorSet();
        totalAnimator.playTogether(animatorSetDelay, animatorSetLeft, animatorSetRight);

        // Hardware layers are kept only for the duration of the animation and released in
        // onAnimationEnd.
        likeButton.setLayerType(LAYER_TYPE_HARDWARE, null);
        unlikeButton.setLayerType(LAYER_TYPE_HARDWARE, null);
        totalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogUtils.d("BIRecommTipsFView", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.d("BIRecommTipsFView", "onAnimationEnd");
                if (null != likeButton) {
                    likeButton.setLayerType(LAYER_TYPE_NONE, null);
                    likeButton.setVisibility(View.VISIBLE);
                }
                if (null != unlikeButton) {
                    unlikeButton.setLayerType(LAYER_TYPE_NONE, null);
                    unlikeButton.setVisibility(View.VISIBLE);
                }
                if (null != titleView) {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void createAnimators() {
        LogUtils.d("BIRecommTipsFView", "unbindAnim: ", this);
        if (null != totalAnimator) {
            // end() still fires onAnimationEnd, making the buttons and title visible, before the
            // listeners are removed; callers hide them again afterwards (resetViews or
            // removeAllViews).
            totalAnimator.end();
            totalAnimator.cancel();
            totalAnimator.removeAllListeners();
            totalAnimator = null;
            animationStarted = false;
        }
    }

    /**
     * Order matters: the base show runs first, then the animation, then the overlay is attached
     * behind the tip in the player container.
     */
    @Override
    protected void show(CardAdContract.CardAdPresenter model) {
        setFocusable(true);
        super.show(model);

        initView();

        releaseAnimators();
    }

    /**
     * Requires the view's context to be an Activity. The player stub is inflated on first use;
     * once inflated the stub is gone, so the inflated layout is looked up by its own id.
     */
    private void releaseAnimators() {
        if (null == fullScreenContainer) {
            ViewStub stub = ((Activity)getContext()).findViewById(R.id.epg_vs_full_screen_player);
            if (null == stub) {
                fullScreenContainer = ((Activity)getContext()).findViewById(R.id.epg_layout_full_screen_player);
            } else {
                fullScreenContainer = (FrameLayout)stub.inflate();
            }
        }
        if (null != fullScreenContainer) {
            if (null == overlayView) {
                overlayView = new View(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Not focusable so the overlay never takes focus from the tip.
                overlayView.setFocusable(false);
                fullScreenContainer.addView(overlayView);
                overlayView.setLayoutParams(layoutParams);
                overlayView.setBackgroundResource(R.drawable.epg_feedback_shape);
            } else {
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reversible hide: children are kept and only reset, so a later show can reuse them.
     */
    private void hideAll() {
        LogUtils.d("BIRecommTipsFView", "#hide: ", this);
        setFocusable(false);
        createAnimators();
        if (null != fullScreenContainer && null != overlayView) {
            fullScreenContainer.removeView(overlayView);
            overlayView = null;
            fullScreenContainer = null;
        }
        // Must run after createAnimators so GONE overrides the visibility set by onAnimationEnd.
        resetViews();
        handler.removeCallbacksAndMessages(null);
    }

    private void resetViews() {
        likeButton.setVisibility(View.GONE);
        unlikeButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        if (null != leftGuideView) {
            leftGuideView.setTranslationX(slideDistance);
        }
        if (null != rightGuideView) {
            rightGuideView.setTranslationX(-slideDistance);
        }
    }

    private void removeBiRecommViews() {
        LogUtils.d("BIRecommTipsFView", "#removeBiRecommViews: ", this);
        setFocusable(false);
        createAnimators();
        if (null != fullScreenContainer && null != overlayView) {
            fullScreenContainer.removeView(overlayView);
            overlayView = null;
            fullScreenContainer = null;
        }
        // Unlike hideAll, this discards every child, so the tip cannot be shown again in this
        // view.
        removeAllViews();
        handler.removeCallbacksAndMessages(null);
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class DataBusSubscriber implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String recType) {
            LogUtils.d("BIRecommTipsFView", "onFocusObserverUpdate: ", this, ", event: ", recType);
            removeBiRecommViews();
            presenter.dismissAd();
        }
    }

}
