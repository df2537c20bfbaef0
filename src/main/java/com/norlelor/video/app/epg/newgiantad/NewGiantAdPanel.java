package com.norlelor.video.app.epg.newgiantad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ads.startup.StartupPresenter;
import com.norlelor.video.app.epg.widget.CountDownView;
import com.norlelor.video.app.epg.widget.WidgetListener;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdToolItemView;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;

import java.util.ArrayList;

public abstract class NewGiantAdPanel {
    final String logTag;

    private Context context;
    NewGiantAdContract.AdPresenter presenterCallback;
    ViewGroup rootView;
    private BlocksView blocksView;
    private StartupPresenter startUpPresenter;
    FrameLayout videoContainer; //video view container
    ImageView posterImage; // poster cover image
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    TextView titleView;
    TextView subtitleView;
    TextView actionView;
    TextView descriptionView;
    // 三个按钮
    NewGiantAdToolItemView firstToolItem;
    NewGiantAdToolItemView secondToolItem;
    NewGiantAdToolItemView thirdToolItem;
    // message view
    TextView hintView;
    ScrollTipView scrollTipView;
    CountDownView countDownView;
    int videoWidth;
    int viewHeight;
    /**
     * Resolved once, when the class is loaded.
     */
    static final int videoHeightOffset = ResourceUtil.getDimen(R.dimen.dimen_64dp); //视频区域与全屏高度差值
    int topOffset;
    int itemCount = 3;
    boolean dismissCalled = false;

    private ArrayList<View> leftViews;
    private ArrayList<View> rightViews;


    /**
     * logTag is created before initViews() so subclasses can log while building views. Views exist
     * before initListeners() runs.
     */
    NewGiantAdPanel(ViewGroup rootView, Context context, NewGiantAdContract.AdPresenter presenter) {
        this.rootView = rootView;
        this.context = context;
        this.presenterCallback = presenter;
        logTag = createLogTag();
        initViews();
        initListeners();
    }

    void setBlocksView(BlocksView blocksView) {
        this.blocksView = blocksView;
    }


    /**
     * Slides the items beside the panel apart to open a gap for the video. Left views move left
     * and right views move right by getHalfWidthOffset(). On high-performance CPUs this runs as a
     * 400 ms animation after a 200 ms delay; otherwise the offsets are applied at once.
     */
    void doExpandAnimation() {
        boolean highPerformanceCPU = HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext());
        if (highPerformanceCPU) {
            LogUtils.i(logTag, "doExpandAnimation is high performance CPU");
            WaveAnimHelper.getInstance().onItemAnimatorStart(context);
            ValueAnimator animator = createAnimator(0, getHalfWidthOffset());
            animator.setDuration(400);
            animator.setStartDelay(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofFloat yields Float values, so the string round trip gives back the same
                    // offset.
                    float offset = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                    for (View view : leftViews) {
                        view.setTranslationX(-offset);
                    }
                    for (View view : rightViews) {
                        view.setTranslationX(offset);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    CardFocusHelper.forceInvisible(context);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    WaveAnimHelper.getInstance().onItemAnimatorFinished(blocksView);
                    LogUtils.i(logTag, "onAnimationEnd dismissCalled = ", dismissCalled);
                    // dismiss() may be called while the expand is still running. It only sets the
                    // flag, so the close is started here, after the items are fully apart.
                    if (dismissCalled) {
                        NewGiantAdSaver.getInstance().onNewGiantShowDone();
                        NewGiantAdSaver.getInstance().addPageErrorEvent();

                        doCloseAnimation();
                    } else {
                        hideScrollTip();
                        setRootVisibility(View.VISIBLE);
                        presenterCallback.pause();
                        if (startUpPresenter != null) {
                            startUpPresenter.recycleAllView2();
                        }
                    }
                }
            });
            animator.start();

        }else {
            LogUtils.i(logTag, "not high performance CPU dismissCalled = ", dismissCalled);
            // On this path a pending dismiss only records the show as done and logs a page error.
            // No items have been moved and the panel is not shown.
            if (dismissCalled) {
                NewGiantAdSaver.getInstance().onNewGiantShowDone();
                NewGiantAdSaver.getInstance().addPageErrorEvent();
            } else {
                int itemOffset = getHalfWidthOffset();
                for (View view : leftViews) {
                    view.setTranslationX(-itemOffset);
                }
                for (View view : rightViews) {
                    view.setTranslationX(itemOffset);
                }

                hideScrollTip();
                setRootVisibility(View.VISIBLE);
                presenterCallback.pause();
                if (startUpPresenter != null) {
                    startUpPresenter.recycleAllView2();
                }
            }
        }

        // For example, a videoWidth of 960 on a 1920 px wide screen gives a zoom of 0.5.
        float videoZoom = videoWidth / (float) DisplayUtils.getScreenWidth();

        int playerViewHeight = viewHeight - videoHeightOffset;
        float playerVideoScale = playerViewHeight / (float) DisplayUtils.getScreenHeight();

        int headerHeight = topOffset + ResourceUtil.getDimen(R.dimen.dimen_74dp);
        int videoHeight = playerViewHeight / 2;
        int screenHeight = DisplayUtils.getScreenHeight() / 2;
        // This is the top offset for the startup view, measured from screen-centre. For example, a
        // screen 1080 px tall (half is 540), a headerHeight of 200 and a playerViewHeight of 636
        // (half is 318) give -(540 - 200 - 318) = -22.
        int startUpShowTop = -(screenHeight - headerHeight - videoHeight);

        LogUtils.i(logTag, "startUpPresenter is null?", startUpPresenter == null);
        if (startUpPresenter != null) {
            startUpPresenter.doStartShowAnim2(startUpShowTop, videoZoom, playerVideoScale);
        }
    }


    private void setRootVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * Reverses the expand by sliding the items back to offset 0, then hands focus back and hides
     * the panel.
     */
    private void doCloseAnimation() {
        // Focus is taken off the panel's own views first, so none of them keep focus once the
        // panel is gone.
        disableFocus();
        boolean highPerformanceCPU = HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext());
        LogUtils.i(logTag, "doCloseAnimation, isHighCPU=", highPerformanceCPU);
        if (highPerformanceCPU) {
            ValueAnimator animator = createAnimator(getHalfWidthOffset(), 0);
            animator.setDuration(400);
            animator.setStartDelay(200);
            WaveAnimHelper.getInstance().onItemAnimatorStart(context);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset = Float.parseFloat(String.valueOf(animation.getAnimatedValue()));
                    for (View view : leftViews) {
                        view.setTranslationX(-offset);
                    }
                    for (View view : rightViews) {
                        view.setTranslationX(offset);
                    }
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    CardFocusHelper cardFocusHelper = CardFocusHelper.getMgr(context);
                    if (cardFocusHelper != null) {
                        cardFocusHelper.disableFocusVisible();
                    }
                    if (!ListUtils.isEmpty(leftViews) && leftViews.get(0).hasFocus()) {
                        leftViews.get(0).setTag(CardFocusHelper.TAG_NOT_ANIM, true);
                    }
                    // The panel is made transparent as soon as the items start moving back, so it
                    // does not show over them.
                    rootView.setAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!ListUtils.isEmpty(leftViews) && leftViews.get(0).hasFocus()) {
                        CardFocusHelper.triggerFocus(leftViews.get(0), true);
                        leftViews.get(0).setTag(CardFocusHelper.TAG_NOT_ANIM, true);
                    }
                    finishClose();
                    WaveAnimHelper.getInstance().onItemAnimatorFinished(blocksView);
                }
            });
            animator.start();
        } else {
            for (View view : leftViews) {
                view.setTranslationX(0);
            }
            for (View view : rightViews) {
                view.setTranslationX(0);
            }
            finishClose();
        }
    }

    private void disableFocus() {
        if (thirdToolItem != null) {
            thirdToolItem.setFocusable(false);
        }
        if (firstToolItem != null) {
            firstToolItem.setFocusable(false);
        }
        if (secondToolItem != null) {
            secondToolItem.setFocusable(false);
        }
        if (posterImage != null) {
            posterImage.setFocusable(false);
        }
        if (videoContainer != null) {
            videoContainer.setFocusable(false);
        }
    }

    /**
     * Focus goes to the first left item before the root is hidden, so it does not fall on an
     * unrelated view.
     */
    private void finishClose() {
        // move focus to the first left item
        if (!ListUtils.isEmpty(leftViews)) {
            LogUtils.i(logTag, "doCloseAnimation, firstItem=", leftViews.get(0));
            leftViews.get(0).requestFocus();
        }
        setRootVisibility(View.GONE);
        if (!ListUtils.isEmpty(leftViews)) {
            // clear the panel's views after a delay
            leftViews.get(0).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        rootView.removeAllViews();
                    }
                }
            }, 2000);
        }
    }

    private ValueAnimator createAnimator(float start, float end) {
        return ValueAnimator.ofFloat(start, end);
    }

    /**
     * For example, a videoWidth of 1000 gives 500 + 24 = 524 px on each side.
     */
    int getHalfWidthOffset() {
        return (videoWidth / 2 + 24);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }


    /**
     * leftViews must not be empty. Index 0 is the focus item, and its id is passed to the hooks in
     * this order: ready, attached, linked, changed.
     */
    void setItemViews(ArrayList<View> leftViews, ArrayList<View> rightViews) {
        this.leftViews = leftViews;
        this.rightViews = rightViews;
        int focusIndex = 0;
        int itemId = leftViews.get(focusIndex).getId();
        onItemIdReady(itemId);
        onItemIdAttached(itemId);
        onItemIdLinked(itemId);
        onItemIdChanged(itemId);

    }


    abstract void initViews();

    abstract void initListeners();

    abstract void onItemSelected(int videoWidth, int videoHeight);

    abstract void onItemClick(View view);

    abstract void onItemFocusChange(View view, boolean isFocused);

    abstract String createLogTag();

    boolean isJumpNone() {
        LogUtils.i(logTag, "jumpType = ", presenterCallback.getJumpType());
        // A null jump type is treated the same as NONE.
        return presenterCallback.getJumpType() == NewGiantAdContract.JumpType.NONE || presenterCallback.getJumpType() == null;
    }


    abstract void onPlayStart();

    abstract void onPlayPause();

    void onLayoutReady() {

    }

    void onItemIdReady(int currentItemId) {
    }

    void onItemIdAttached(int currentItemId) {
    }

    void onItemIdLinked(int newItemId) {
    }

    void onItemIdChanged(int newItemId) {
    }

    abstract void hideScrollTip();

    public abstract void onAdEnd();

    public void updateTitle() {
        String title = presenterCallback.getStatusText();
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            // Titles longer than 10 characters keep their first 10 and get "..." added. For
            // example, a 12-character title becomes 13 characters. An empty or null title hides
            // the view.
            if (title.length() > 10) {
                try {
                    title = title.substring(0, 10) + "...";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }


    public void release() {
        if (presenterCallback != null) {
            presenterCallback.release();
        }
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public void onStop(boolean userStop, int curPos) {
        LogUtils.i(logTag, "onStop userStop=", userStop, ",curPos=", curPos);
        // A stop the user did not start ends the ad as a non-native dismiss. A user stop keeps the
        // ad and passes curPos to the presenter.
        if (!userStop) {
            dismiss(false);
        } else {
            presenterCallback.setPaddingTop(curPos);
        }
    }

    void startCountDown() {
        countDownView.start();
    }

    void stopCountDown() {
        countDownView.stop();
    }

    void attachPlayer(TipView player) {
        LogUtils.i(logTag, "attachPlayer player=", player);
        int videoWidth = this.videoWidth;
        // The container is sized to the full video width and the panel height minus
        // videoHeightOffset before the player attaches to it.
        int videoHeight = viewHeight - videoHeightOffset;
        LogUtils.i(logTag, "attachPlayer videoWidth=", videoWidth, ", videoHeight=", videoHeight);
        ViewGroup.LayoutParams LayoutParams = videoContainer.getLayoutParams();
        LayoutParams.width = videoWidth;
        LayoutParams.height = videoHeight;
        rootView.requestLayout();
        player.attachTo(videoContainer);
    }

    /**
     * Runs only once per panel. The flag is set before the visibility check, so a dismiss on a
     * hidden panel still counts. A running expand animation then closes when it ends.
     */
    public void dismiss(boolean nativeCall) {
        LogUtils.i(logTag, "dismiss called, dismissFlag=", dismissCalled, ", isVisible?", rootView.getVisibility() == View.VISIBLE);
        if (dismissCalled) {
            return;
        }
        dismissCalled = true;
        if (rootView.getVisibility() == View.GONE) {
            return;
        }
        if (scrollTipView != null) {
            scrollTipView.stop();
        }
        if (countDownView != null) {
            countDownView.stop();
        }
        // Only a native call destroys the presenter, and it reports CLOSE. Every other call
        // reports STOP.
        if (nativeCall) {
            presenterCallback.destroy();
        }
        doCloseAnimation();

        NewGiantAdSaver.getInstance().onNewGiantShowDone();
        if (nativeCall) {
            presenterCallback.onAdEvent2(AdEvent.AD_EVENT_CLOSE);
        } else {
            presenterCallback.onAdEvent2(AdEvent.AD_EVENT_STOP);
        }
    }

    void updateCountDown(long curTime) {
        // These are remaining whole seconds. For example, an ad time of 15 and a curTime of 4600
        // ms give 15 - 5 = 10. Negative values are not shown.
        int showTime = presenterCallback.initViewVisibility() - (Math.round(curTime / 1000f));
        LogUtils.i(logTag, "mShowTime: ", showTime, ", playPosition: ", curTime);
        if (showTime >= 0) {
            countDownView.setText(String.valueOf(showTime));
        }
    }

    final WidgetListener countDownListener = new WidgetListener() {
        @Override
        public void onRefresh() {
            LogUtils.i(logTag, "onCutDownEnd");
            dismiss(false);
        }

        @Override
        public void onPositionChanged(int position) {
            LogUtils.i(logTag, "onCutDownProgress = ", position);
        }
    };

    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(v);
        }
    };
    final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onItemFocusChange(v, hasFocus);
        }
    };


    void setStartUpPresenter(StartupPresenter startUpPresenter) {
        this.startUpPresenter = startUpPresenter;
    }

    public void setPosterBitmap(Bitmap bitmap) {
        posterImage.setVisibility(View.VISIBLE);
        posterImage.setImageBitmap(bitmap);
    }

    boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    boolean isDismissCalled() {
        return dismissCalled;
    }
}
