package com.norlelor.video.app.epg.uikit.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.uikit.view.widget.AnimatedPolygonButton;
import com.norlelor.video.app.epg.uikit.view.widget.PolygonButton;
import com.norlelor.video.app.epg.widget.CountDownView;
import com.norlelor.video.app.epg.widget.WidgetListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bitab.BIRecommTabManager;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.contract.CardAdContract;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Base card for the recommendation tip: a title, a like and an unlike button, and a countdown that
 * starts after either button is clicked. Subclasses supply the log tag, the listeners and the
 * initial view state.
 */
public abstract class BaseBiTipView extends RelativeLayout implements IViewLifecycle<CardAdContract.CardAdPresenter>, CardAdContract.CardAdView {
    TextView titleView;
    CountDownView countDownView;
    AnimatedPolygonButton likeButton;
    PolygonButton unlikeButton;
    ViewStub negativeStub;
    TextView negativeText;
    CardAdContract.CardAdPresenter presenter;
    private Context context;
    private boolean attached = false;
    private AnimatorSet animatorSet;
    /**
     * This initializer runs before the constructor body but after the superclass constructor, so
     * getLogTag() must not read subclass fields, which are still unset.
     */
    private String logTag = getLogTag();

    public BaseBiTipView(Context context) {
        this(context, null);
    }

    public BaseBiTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBiTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LogUtils.d(logTag, "initView.");
        setFocusable(true);
        // The card takes focus itself only when no child button accepts it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        LayoutInflater.from(getContext()).inflate(R.layout.epg_bi_recomm_tips, this, true);
        titleView = (TextView) findViewById(R.id.epg_bi_title);
        likeButton = (AnimatedPolygonButton) findViewById(R.id.epg_bi_like);
        unlikeButton = (PolygonButton) findViewById(R.id.epg_bi_unlike);
        countDownView = (CountDownView) findViewById(R.id.epg_bi_countdown);
        negativeStub = (ViewStub) findViewById(R.id.epg_stub_bi_negative_text);

        // presenter must be set through onBind or show before either button gains focus, because
        // these listeners do not check for null.
        likeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    presenter.resumeAd();
                }
            }
        });

        unlikeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    presenter.resumeAd();
                }
            }
        });

        likeButton.setOnFeedbackListener(getOnFeedBackListener());

        // After a like, both buttons and the card give up focus, so focus has to move off this
        // card.
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(logTag, "mButtonLike onClick");
                showFeedbackTip(ResourceUtil.getStr(R.string.epg_bi_card_tips_title_feed_back_ok));
                presenter.reloadAd();
                setFocusable(false);

                likeButton.setVisibility(GONE);
                likeButton.setFocusable(false);

                unlikeButton.setVisibility(GONE);
                unlikeButton.setFocusable(false);

                int autoCountdownTime = 3;
                // The countdown starts at 3, and the positive listener decides what happens when
                // it ends.
                countDownView.init(autoCountdownTime, getPositiveOnTimerCountDownListener(), true);
                countDownView.setVisibility(VISIBLE);
                countDownView.start();
            }
        });

        likeButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a left press shakes the button. Returning false lets the key still take its
                // normal focus handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    LogUtils.d(logTag, "key left");
                    shakeView(v, true);
                }
                return false;
            }
        });

        unlikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackTip(ResourceUtil.getStr(R.string.epg_bi_card_tips_title_feed_back_cancel));
                presenter.recycleAd();

                // The like button is GONE here but stays focusable, unlike in the like path.
                likeButton.setVisibility(GONE);

                // Alpha 0 keeps the unlike button in the layout and still focusable, so focus can
                // stay on the card. Turning off clicks blocks a second feedback.
                unlikeButton.setAlpha(0);
                unlikeButton.setClickable(false);

                int autoCountdownTime = 3;
                countDownView.init(autoCountdownTime, getNegativeOnTimerCountDownListener(), true);
                countDownView.setVisibility(VISIBLE);
                countDownView.start();
            }
        });

        // This calls a subclass method from the constructor, before subclass field initializers
        // have run.
        transformViewState();
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onBind(CardAdContract.CardAdPresenter presenter) {
        LogUtils.d(logTag, "onBind.");
        // A null presenter keeps whatever presenter was bound before.
        if (presenter != null) {
            this.presenter = presenter;
            // The ad is bound first and then stopped at once. It starts later in show.
            presenter.bindAd(getContext(), this);
            presenter.stopAd();
        }
    }

    @Override
    public void onUnbind(CardAdContract.CardAdPresenter presenter) {
        LogUtils.d(logTag, "onUnbind.");
        if (presenter != null) {
            presenter.updateAd();
        }
        // The next feedback tip rebuilds the animators. The presenter field is left as it is.
        releaseAnimators();
    }

    @Override
    public void onShow(CardAdContract.CardAdPresenter presenter) {
        LogUtils.d(logTag, "onShow.");
        show(presenter);
    }

    @Override
    public void onHide(CardAdContract.CardAdPresenter presenter) {
        LogUtils.d(logTag, "onHide.");
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d(logTag, "onAttachedToWindow.");
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(logTag, "onDetachedFromWindow.");
        super.onDetachedFromWindow();
        attached = false;

        if (presenter != null) {
            presenter.pauseAd();
        }

        if (countDownView != null) {
            countDownView.stop();
        }
    }

    protected void show(CardAdContract.CardAdPresenter presenter) {
        // Unlike onBind, this overwrites presenter even with null.
        this.presenter = presenter;

        if (presenter != null) {
            presenter.startAd();
        }

        // The card tip is put into the title's format string.
        String text = String.format(ResourceUtil.getStr(R.string.epg_bi_card_tips_title), BIRecommTabManager.getInstance().getCardTip());
        titleView.setText(text);
    }

    private void shakeView(View view, boolean isNext) {
        AnimationUtil.shakeAnimation(context, view, FOCUS_LEFT, 500L, 3.0f, 4.0f);
        if (isNext) {
            CardFocusHelper.edgeEffect(context, FOCUS_LEFT, 500L, 3.0f, 4.0f);
        }
    }

    private void showFeedbackTip(String text) {
        // ViewStub.inflate works only once, so this runs once per instance. Both click paths
        // disable further clicks to make sure of that.
        inflateNegativeText(text);

        // The animators are built lazily, after negativeText exists, because they target it.
        if (animatorSet == null) {
            createAnimators();
        }

        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    private void inflateNegativeText(String text) {
        negativeStub.inflate();
        negativeText = (TextView) findViewById(R.id.epg_tv_bi_negative_text);
        negativeText.setText(text);
    }

    private void createAnimators() {
        animatorSet = new AnimatorSet();

        // The title fades out over 0 to 200 ms. The feedback text fades in over 150 to 500 ms, so
        // the two overlap for 50 ms.
        ObjectAnimator oaHideTitleFirst = ObjectAnimator.ofFloat(titleView, "alpha", 1.0f, 0.0f);
        oaHideTitleFirst.setDuration(200);

        ObjectAnimator oaShowFeedbackPromptDefer = ObjectAnimator.ofFloat(negativeText, "alpha", 0.0f, 1.0f);
        oaShowFeedbackPromptDefer.setDuration(350);
        oaShowFeedbackPromptDefer.setStartDelay(150);
        animatorSet.playTogether(oaShowFeedbackPromptDefer, oaHideTitleFirst);
    }

    private void releaseAnimators(){
        if(animatorSet!=null){
            // end() first snaps the properties to their final alpha, so nothing is left half faded
            // before the set is cancelled and dropped.
            animatorSet.end();
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    protected abstract String getLogTag();

    protected abstract AnimatedPolygonButton.OnFeedbackListener getOnFeedBackListener();

    protected abstract WidgetListener getPositiveOnTimerCountDownListener();

    protected abstract WidgetListener getNegativeOnTimerCountDownListener();

    protected abstract void transformViewState();
}
