package com.norlelor.video.player.feature.interact.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.share.dynamicimage.DynamicBitmapLoader;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.player.feature.interact.util.PingbackSender;
import com.norlelor.video.player.feature.interact.util.StateHolder;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.widget.IAnimationCallBack;
import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.util.LogUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InteractBlockBranchView extends FrameLayout implements InteractView, KeyEventInterceptor {
    private final List<String> adaptableTypes = new ArrayList<>();
    private String qpid;
    private GuideViewVisibleListener guideVisibleListener;
    private TextView titleView;
    private TextView guideView;
    private View titleProgressView;
    private LinearLayout buttonLayout;
    private DataConsumer<InteractButtonInfo> buttonClickConsumer;
    private InteractBlockInfo blockInfo;
    private FrameLayout contentLayout;
    private boolean hasChosenStoryLine;
    private boolean hasNoDuration;
    private boolean isInflated;
    private int totalDuration = 0;
    private boolean needShow = false;
    private boolean showUserGuide;
    private ViewVisibleListener viewVisibleListener;
    private CountDownTimer progressTimer;
    private SourceType sourceType;
    private IMedia media;
    private Context context;
    private ViewEventListener buttonListener;
    private ViewGroup parentView;
    private IAnimationCallBack animationCallBack;
    private Handler handler = new HideGuideHandler(this);
    private Animation.AnimationListener hideAnimationListener;
    private Animation.AnimationListener showAnimationListener;
    private boolean isHiding = false;
    private boolean autoSelected = false;
    private int itemWidth;
    private int itemMargin;
    private final int frameIntervalMs = 16;
    private final String TAG = "InteractBlockBranchView";
    private StateHolder uiConfig;
    private GradientDrawable bottomGradient;
    private final int guideDelayMs = 5000;
    private DynamicBitmapLoader pingbackHelper;
    private final String prefsName = "interact_video";
    private final String guideShownKey = "hasShowGuide";

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        boolean intercept = true;
        LogUtils.d("InteractBlockBranchView", "onInterceptKeyEvent event = " + event + ", mHasChooseStoryLine = " + this.hasChosenStoryLine);
        // Once a story line has been chosen every key is intercepted. Before that, keys are
        // intercepted only while the view is shown and only for navigation keys (menu, D-pad,
        // enter, back), so other keys reach the player.
        if (!this.hasChosenStoryLine && (!isViewShown() || !isNavigationKey(event))) {
            LogUtils.d("InteractBlockBranchView", "onInterceptKeyEvent retur false ");
            intercept = false;
        }
        return intercept;
    }

    /**
     * Registered with the key manager at construction. The view starts GONE and is not attached
     * until initViews runs.
     */
    public InteractBlockBranchView(@NonNull Context context, ViewGroup view, SourceType type) {
        super(context);
        this.context = context;
        this.parentView = view;
        this.sourceType = type;
        OverlayKeyManager.getInstance().registerKeyController("KEY_INTERACT_STORY_SELECTION_VIEW", this);
        setVisibility(View.GONE);
        this.pingbackHelper = new DynamicBitmapLoader();
        this.adaptableTypes.add("UI0001");
        this.adaptableTypes.add("UI0002");
        this.adaptableTypes.add("UI0003");
        this.adaptableTypes.add("UI0004");
        this.adaptableTypes.add("UI0013");
        this.adaptableTypes.add("UI0014");
        this.itemWidth = (int) getResources().getDimension(R.dimen.dimen_206dp);
        this.itemMargin = (int) getResources().getDimension(R.dimen.dimen_18dp);
    }

    private void initViews() {
        if (!this.isInflated) {
            this.isInflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.player_interact_story_selection_view, this);
            this.parentView.addView(this);
            this.titleView = (TextView) findViewById(R.id.player_interact_story_selection_view_title);
            this.titleProgressView = findViewById(R.id.player_interact_story_selection_view_title_progress);
            this.titleProgressView.setBackgroundResource(R.color.color_b2ffffff);
            // The pivot is half the screen width, so the progress bar shrinks toward the screen
            // centre.
            this.titleProgressView.setPivotX((float) (DisplayUtils.getScreenWidth() / 2));
            this.buttonLayout = (LinearLayout) findViewById(R.id.player_interact_story_selection_view_button_layout);
            this.contentLayout = (FrameLayout) findViewById(R.id.player_interact_story_selection_view_layout);
            this.guideView = (TextView) findViewById(R.id.player_interact_story_selection_view_guide);
            int[] colors = new int[]{Color.parseColor("#00000000"), Color.parseColor("#FF000000")};
            this.bottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            this.contentLayout.setBackgroundDrawable(this.bottomGradient);
            this.hideAnimationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    InteractBlockBranchView.this.reset();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            this.showAnimationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtils.d("InteractBlockBranchView", "showListener onAnimationEnd mGuideView.isViewShown() = " + InteractBlockBranchView.this.guideView.isShown());
                    View defaultView = InteractBlockBranchView.this.getDefaultFocusView();
                    if (defaultView != null) {
                        defaultView.requestFocus();
                    }
                    // The countdown starts right after the show animation only if the guide is
                    // gone. Otherwise hideGuideView starts it, so time does not run out while the
                    // guide covers the buttons.
                    if (InteractBlockBranchView.this.guideView.getVisibility() == View.GONE) {
                        InteractBlockBranchView.this.startProgressAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            this.buttonListener = new ViewEventListener() {
                @Override
                public void onClick() {
                    // needShow is cleared so isNeedShow reports false before the hide is
                    // requested.
                    InteractBlockBranchView.this.needShow = false;
                    InteractBlockBranchView.this.hideView();
                }

                @Override
                public void onViewFocusChanged(View v, boolean hasFocus) {
                    LogUtils.d("InteractBlockBranchView", "onFocusChange hasFocus = " + hasFocus);
                    if (hasFocus) {
                        int index = InteractBlockBranchView.this.indexOfButton(v);
                        if (index != -1) {
                            InteractBlockBranchView.this.scrollToButton(index);
                        }
                    }
                }

                @Override
                public void onViewClick(View v) {
                    if (!InteractBlockBranchView.this.isHiding) {
                        int index = InteractBlockBranchView.this.indexOfButton(v);
                        LogUtils.d("InteractBlockBranchView", "onClick index = " + index);
                        // The choice flag is set before the consumer check, so keys are locked
                        // even when no consumer is registered.
                        InteractBlockBranchView.this.hasChosenStoryLine = true;
                        if (InteractBlockBranchView.this.progressTimer != null) {
                            InteractBlockBranchView.this.progressTimer.cancel();
                        }
                        if (InteractBlockBranchView.this.buttonClickConsumer == null) {
                            return;
                        }
                        // A view that is not a button child sends a null choice. An index beyond
                        // the button list sends nothing.
                        if (index == -1) {
                            InteractBlockBranchView.this.buttonClickConsumer.acceptData(null);
                            InteractBlockBranchView.this.sendClickPingback("", false);
                        } else if (InteractBlockBranchView.this.blockInfo != null && InteractBlockBranchView.this.blockInfo.getButtonList() != null && InteractBlockBranchView.this.blockInfo.getButtonList().size() > index) {
                            InteractBlockBranchView.this.buttonClickConsumer.acceptData(InteractBlockBranchView.this.blockInfo.getButtonList().get(index));
                            InteractBlockBranchView.this.sendClickPingback(InteractBlockBranchView.this.blockInfo.getButtonList().get(index).getText(), TextUtils.equals(InteractBlockBranchView.this.blockInfo.getButtonList().get(index).getMarkType(), "vip"));
                        }
                    }
                }
            };
            // Type 1 scales a button to 1.1 when its Boolean parameter is true and back to 1.0
            // when false, over 200 ms. Other types or parameters are ignored.
            this.animationCallBack = new IAnimationCallBack() {
                @Override
                public void startAnimation(View v, int type, Object... params) {
                    switch (type) {
                        case 1:
                            if (params[0] instanceof Boolean) {
                                if (((Boolean) params[0]).booleanValue()) {
                                    AnimationUtil.scaleAnimation(v, 1.0f, 1.1f, 200);
                                    return;
                                } else {
                                    AnimationUtil.scaleAnimation(v, 1.1f, 1.0f, 200);
                                    return;
                                }
                            } else {
                                return;
                            }
                        default:
                            return;
                    }
                }
            };
        }
    }

    private void configView() {
        LogUtils.d("InteractBlockBranchView", "configView mIsShowUserGuide = " + this.showUserGuide);
        this.titleProgressView.setVisibility(View.VISIBLE);
        this.titleProgressView.setScaleX(1.0f);
        this.buttonLayout.removeAllViews();
        generateButtons();
        if (this.uiConfig.isEnabled()) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setMaxEms(this.uiConfig.getCount());
            this.titleView.setText(this.blockInfo.getTitle());
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        // While the guide shows, the gradient moves from the content area to the whole view.
        // hideGuideView moves it back.
        if (this.showUserGuide) {
            this.contentLayout.setBackgroundDrawable(null);
            setBackgroundDrawable(this.bottomGradient);
            this.guideView.setVisibility(View.VISIBLE);
            // the guide hides itself after a delay
            this.handler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    private void startProgressAnimation() {
        // Blocks with no positive duration never count down, so they wait for the user. Any
        // running timer is cancelled first so that a restart does not leave two timers driving the
        // bar.
        if (!this.hasNoDuration) {
            if (this.progressTimer != null) {
                this.progressTimer.cancel();
            }
            this.totalDuration = 0;
            LogUtils.d("InteractBlockBranchView", "handleProgressAni BlockInfo.getDuration() = " + (this.blockInfo != null ? this.blockInfo.getDuration() : 0));
            if (this.blockInfo != null) {
                this.totalDuration = this.blockInfo.getDuration();
            }
            if (this.totalDuration > 0) {
                // Ticks every 16 ms (about 60 frames a second). The duration is in milliseconds,
                // as CountDownTimer expects.
                this.progressTimer = new CountDownTimer((long) this.totalDuration, 16) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The bar shrinks with the remaining time. For example, with 10000 ms
                        // total and 2500 ms left, the scale is 0.25. Scaling is around the pivot
                        // set in initViews.
                        float ratio = ((float) millisUntilFinished) / ((float) InteractBlockBranchView.this.totalDuration);
                        if (InteractBlockBranchView.this.titleProgressView != null && ratio > 0.0f) {
                            InteractBlockBranchView.this.titleProgressView.setScaleX(ratio);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Auto-selection runs only if the user has not chosen yet. autoSelected is
                        // set before clicking so sendClickPingback sends no click pingback for an
                        // automatic choice.
                        if (!InteractBlockBranchView.this.hasChosenStoryLine) {
                            InteractBlockBranchView.this.autoSelected = true;
                            if (InteractBlockBranchView.this.titleProgressView != null) {
                                InteractBlockBranchView.this.titleProgressView.setVisibility(View.GONE);
                            }
                            // With a default button, clicking it goes through the normal
                            // onViewClick path. Without one, the consumer gets null and the view
                            // hides itself.
                            View defaultView = InteractBlockBranchView.this.getDefaultFocusView();
                            if (defaultView != null) {
                                defaultView.requestFocus();
                                defaultView.performClick();
                                return;
                            }
                            if (InteractBlockBranchView.this.buttonClickConsumer != null) {
                                InteractBlockBranchView.this.buttonClickConsumer.acceptData(null);
                            }
                            InteractBlockBranchView.this.needShow = false;
                            InteractBlockBranchView.this.hideView();
                            InteractBlockBranchView.this.sendClickPingback("", false);
                        }
                    }
                };
                this.progressTimer.start();
            }
        }
    }

    private void generateButtons() {
        LogUtils.d("InteractBlockBranchView", "generateInteractButton");
        // One LayoutParams instance is shared by all buttons, so every button gets the same size
        // and margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.itemWidth, (int) getResources().getDimension(R.dimen.dimen_86dp));
        params.leftMargin = this.itemMargin;
        params.rightMargin = this.itemMargin;
        this.buttonLayout.removeAllViews();
        if (this.blockInfo != null && this.blockInfo.getButtonList() != null && (this.blockInfo.getButtonList().size() > 0)) {
            LogUtils.d("InteractBlockBranchView", "generateInteractButton size = " + this.blockInfo.getButtonList().size());
            int size = this.blockInfo.getButtonList().size();
            // The total row width is the item width plus both margins per button. For example, 3
            // buttons give 3 * 242 = 726 px.
            int numOfButtonGroup = (this.itemWidth + (this.itemMargin * 2)) * size;
            // An overflowing row is left-aligned and vertically centred so scrollToButton can
            // scroll it. A row that fits is centred horizontally.
            if (numOfButtonGroup > DisplayUtils.getScreenWidth()) {
                LogUtils.d("InteractBlockBranchView", "generateInteractButton 动态调整gravity > WIDHT");
                this.buttonLayout.setGravity(19);
            } else {
                LogUtils.d("InteractBlockBranchView", "generateInteractButton 动态调整gravity <= WIDHT");
                this.buttonLayout.setGravity(1);
            }
            // Children are added in button-list order, one per entry. indexOfButton and
            // getDefaultFocusView rely on child index equalling list index.
            for (int j = 0; j < size; j++) {
                InteractButtonInfo buttonInfo = this.blockInfo.getButtonList().get(j);
                InteractButton button = new InteractButton(getContext());
                LogUtils.d("InteractBlockBranchView", "generateInteractButton buttonInfo.getMarkType = " + buttonInfo.getMarkType());
                if (TextUtils.equals(buttonInfo.getMarkType(), "vip")) {
                    this.pingbackHelper.loadButtonVipDrawable("hdvipmark", button, this.context);
                }
                String btntext = buttonInfo.getText();
                LogUtils.d("InteractBlockBranchView", "generateInteractButton btntext = " + btntext);
                // The button text width comes from the UI type's level. The title width comes from
                // its count.
                button.setMaxEms(this.uiConfig.getLevel());
                button.setNormalTxt(btntext);
                button.setClickTxt(btntext);
                button.setNormalStateBg(getResources().getDrawable(R.drawable.player_interact_btn_bg_unfocused));
                button.setSelectedStateBg(getResources().getDrawable(R.drawable.player_interact_btn_bg_focused));
                button.setInteractClickListener(this.buttonListener);
                button.setNormalTxtColor(getResources().getColor(R.color.color_btn_common));
                button.setSelectedTxtColor(getResources().getColor(R.color.local_common_focus_background_start_color));
                button.setFocusedTxtColor(getResources().getColor(R.color.color_f8f8f8));
                button.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_20sp));
                button.setAnimationCallBack(this.animationCallBack);
                this.buttonLayout.addView(button, params);
            }
        }
    }

    @Override
    public void setData(InteractBlockInfo blockInfo) {
        // blockInfo must not be null; it is dereferenced right away.
        LogUtils.d("InteractBlockBranchView", "setData uitype = ", blockInfo.getInteractUIType());
        this.blockInfo = blockInfo;
        // A duration of zero or less means no countdown and no auto-selection.
        this.hasNoDuration = this.blockInfo.getDuration() <= 0;
        this.showUserGuide = shouldShowGuide();
        this.uiConfig = buildUiConfig();
    }

    @Override
    public void showInteracView(int showStyle) {
        LogUtils.d("InteractBlockBranchView", "showStorySelectionView");
        // Does nothing without data. Views are inflated and attached to the parent only on the
        // first show.
        if (this.blockInfo != null) {
            this.needShow = true;
            if (!this.isInflated) {
                initViews();
            }
            configView();
            LogUtils.d("InteractBlockBranchView", "show ");
            setVisibility(View.VISIBLE);
            if (this.viewVisibleListener != null) {
                this.viewVisibleListener.onShown();
            }
            // The guide is recorded as shown only when a guide listener is set. Without one it
            // will show again next time.
            if (this.guideView.getVisibility() == View.VISIBLE && this.guideVisibleListener != null) {
                this.guideVisibleListener.onShown();
                markGuideShown();
            }
            AnimationUtil.bottomViewAnimation(this, true, 1000, 1.0f, this.showAnimationListener);
            sendShowPingback();
        }
    }

    /**
     * Style 2 resets at once without animation. Any other style runs the 150 ms slide-out and
     * resets when it ends. isHiding blocks clicks and repeated hide requests meanwhile.
     */
    @Override
    public void hideInteractView(int style) {
        this.isHiding = true;
        if (style == 2) {
            reset();
        } else {
            AnimationUtil.bottomViewAnimation(this, false, 150, 1.0f, this.hideAnimationListener);
        }
        if (this.viewVisibleListener != null) {
            this.viewVisibleListener.onHidden();
        }
    }

    @Override
    public void setOnButtonClicklisenter(DataConsumer<InteractButtonInfo> consumer) {
        this.buttonClickConsumer = consumer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d("InteractBlockBranchView", "dispatchKeyEvent event = " + event + ", mHasChooseStoryLine = " + this.hasChosenStoryLine);
        // After a choice, every key is swallowed until reset() clears the flag, so the user cannot
        // pick twice.
        if (this.hasChosenStoryLine) {
            return true;
        }
        if (this.guideView.getVisibility() == View.VISIBLE) {
            // While the guide is up, a D-pad press only dismisses the guide and is consumed, so
            // focus does not move. Enter or center dismisses the guide and then falls through to
            // click the focused button.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                hideGuideView();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                hideGuideView();
            }
        }
        // Only ACTION_DOWN is handled, but the method returns true for every event, so up events
        // and unhandled keys never reach the children's default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int focusIndex = indexOfButton(getFocusedView());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (this.guideView.getVisibility() == View.VISIBLE) {
                        hideGuideView();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Up/down cannot move between buttons, so a focused button shakes. With
                    // nothing focused, the first button takes focus.
                    if (getFocusedView() != null) {
                        AnimationUtils.shakeAnimation(this.context, getFocusedView(), 66, 500, 3.0f, 4.0f);
                        break;
                    }
                    if (this.buttonLayout.getChildCount() > 0) {
                        this.buttonLayout.getChildAt(0).requestFocus();
                    }
                    break;
                // Left moves focus one button back and shakes at the first button. With no focused
                // button (index -1) it focuses the first one.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (focusIndex > 0) {
                        this.buttonLayout.getChildAt(focusIndex - 1).requestFocus();
                    }
                    if (focusIndex == 0 && getFocusedView() != null) {
                        AnimationUtils.shakeAnimation(this.context, getFocusedView(), 17, 500, 3.0f, 4.0f);
                    }
                    if (focusIndex == -1 && this.buttonLayout.getChildCount() > 0) {
                        this.buttonLayout.getChildAt(0).requestFocus();
                    }
                    break;
                // Right moves focus one button forward and shakes at the last button. With index
                // -1, the first button is focused.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusIndex < this.buttonLayout.getChildCount() - 1) {
                        this.buttonLayout.getChildAt(focusIndex + 1).requestFocus();
                    }
                    if (focusIndex == this.buttonLayout.getChildCount() - 1 && getFocusedView() != null) {
                        AnimationUtils.shakeAnimation(this.context, getFocusedView(), 66, 500, 3.0f, 4.0f);
                    }
                    if (focusIndex == -1 && this.buttonLayout.getChildCount() > 0) {
                        this.buttonLayout.getChildAt(0).requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Only the first down event of a held key clicks, so auto-repeat cannot fire
                    // several choices.
                    if (event.getRepeatCount() == 0) {
                        InteractButton v = getFocusedView();
                        if (v != null) {
                            v.performClick();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void hideView() {
        LogUtils.d("InteractBlockBranchView", "hide");
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        // The hide request goes to the controller only while visible and not already hiding, so
        // the same hide is not requested twice.
        if (getVisibility() == View.VISIBLE && !this.isHiding) {
            PlayerViewController.getInstance().hide(25);
        }
    }

    public boolean isNeedShow(int type) {
        return this.needShow;
    }

    /**
     * Matches the 150 ms slide-out used in hideInteractView.
     */
    public int getHideDelayTime() {
        return 150;
    }

    @Override
    public void setPingbackInfo(IMedia media, String qpId) {
        LogUtils.d("InteractBlockBranchView", "setMediaInfo  channelId = " + media.getChannelId() + ", qpid = " + media);
        this.media = media;
        this.qpid = qpId;
    }

    @Override
    public void setViewVisibleListener(ViewVisibleListener listener) {
        this.viewVisibleListener = listener;
    }

    @Override
    public void setGuideViewVisibleListener(GuideViewVisibleListener listener) {
        this.guideVisibleListener = listener;
    }

    @Override
    public void setVideoImageUrl(String url) {
    }

    @Override
    public boolean isViewShown() {
        return isShown();
    }

    @Override
    public boolean isAdaptable(String uiType) {
        return this.adaptableTypes.contains(uiType);
    }

    /**
     * Clears per-show state so the next block starts unlocked, without a timer or pending guide
     * message. isHiding is cleared last.
     */
    private void reset() {
        LogUtils.d("InteractBlockBranchView", "reset");
        setVisibility(View.GONE);
        this.showUserGuide = false;
        this.hasChosenStoryLine = false;
        this.hasNoDuration = false;
        this.autoSelected = false;
        if (this.guideView != null) {
            this.guideView.setVisibility(View.GONE);
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.isHiding = false;
    }

    private void hideGuideView() {
        LogUtils.d("InteractBlockBranchView", "hideGuideView mGuideView = " + this.guideView);
        if (this.guideView != null && this.guideView.getVisibility() == View.VISIBLE) {
            if (this.guideVisibleListener != null) {
                this.guideVisibleListener.onHidden();
            }
            // Restores the gradient placement that configView changed for the guide. It drops the
            // pending timed hide and starts the countdown that was held back.
            setBackgroundDrawable(null);
            this.contentLayout.setBackgroundDrawable(this.bottomGradient);
            this.guideView.setVisibility(View.GONE);
            this.handler.removeMessages(2);
            startProgressAnimation();
        }
    }

    /**
     * Returns -1 for null or for a view that is not a direct child of the button row.
     */
    private int indexOfButton(View button) {
        int buttonIndex = -1;
        for (int i = 0; i < this.buttonLayout.getChildCount(); i++) {
            if (button == this.buttonLayout.getChildAt(i)) {
                buttonIndex = i;
            }
        }
        return buttonIndex;
    }

    /**
     * hasFocus also matches a button whose child holds focus. The cast holds because
     * generateButtons adds only InteractButtons.
     */
    private InteractButton getFocusedView() {
        InteractButton focusedView = null;
        for (int i = 0; i < this.buttonLayout.getChildCount(); i++) {
            if (this.buttonLayout.getChildAt(i).hasFocus()) {
                focusedView = (InteractButton) this.buttonLayout.getChildAt(i);
            }
        }
        return focusedView;
    }

    /**
     * If several buttons are flagged default, the last one wins. The result is null when no button
     * is flagged, or when the row has fewer children than the list.
     */
    private View getDefaultFocusView() {
        if (this.blockInfo == null || this.blockInfo.getButtonList() == null) {
            return null;
        }
        int defaultIndex = -1;
        for (int i = 0; i < this.blockInfo.getButtonList().size(); i++) {
            if (this.blockInfo.getButtonList().get(i).isDefaultSelect()) {
                defaultIndex = i;
            }
        }
        if (defaultIndex != -1) {
            return this.buttonLayout.getChildAt(defaultIndex);
        }
        return null;
    }

    private boolean isNavigationKey(KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    /**
     * isvip is "1" if any button carries the vip mark.
     */
    private void sendShowPingback() {
        LogUtils.d("InteractBlockBranchView", "sendShowPingback mBlockInfo = " + this.blockInfo);
        if (this.blockInfo != null) {
            String block = "hdblock_" + this.blockInfo.getDes();
            String hd_id = this.blockInfo.getBlockId();
            String isvip = "0";
            for (int j = 0; j < this.blockInfo.getButtonList().size(); j++) {
                if (TextUtils.equals(this.blockInfo.getButtonList().get(j).getMarkType(), "vip")) {
                    isvip = "1";
                    break;
                }
            }
            LogUtils.d("InteractBlockBranchView", "sendShowPingback qtcurl = player , block = " + block + ", hd_id = " + hd_id + ", hd_type = 1 , mChannelID = " + PingbackUtils.getChannelId((IVideo) this.media, this.sourceType) + ", mQPid = " + PingbackUtils.getAlbumId((IVideo) this.media), " isvip = ", isvip);
            PingbackSender.sendPlayerEvent128(block, hd_id, this.qpid, PingbackUtils.getChannelId((IVideo) this.media, this.sourceType), PingbackUtils.getAlbumId((IVideo) this.media), isvip);
        }
    }

    private void sendClickPingback(String btnText, boolean isVip) {
        LogUtils.d("InteractBlockBranchView", "sendClickPingback mBlockInfo = " + this.blockInfo + ", mIsAutoSelected = " + this.autoSelected);
        if (this.blockInfo != null && !this.autoSelected) {
            String block = "hdblock_" + this.blockInfo.getDes();
            // A null or automatic choice passes empty text, giving rseat "btn_".
            String rSeat = "btn_" + btnText;
            String hd_id = this.blockInfo.getBlockId();
            String isvip = isVip ? "1" : "0";
            LogUtils.d("InteractBlockBranchView", "sendClickPingback rpage = player , block = " + block + ", rseat = " + rSeat + " hd_id = " + hd_id + ", hd_type = 1 , mChannelID = " + PingbackUtils.getChannelId((IVideo) this.media, this.sourceType) + ", mQPid = " + PingbackUtils.getAlbumId((IVideo) this.media), " isvip = ", isvip);
            PingbackSender.sendPlayerEvent129(block, rSeat, hd_id, this.qpid, PingbackUtils.getChannelId((IVideo) this.media, this.sourceType), PingbackUtils.getAlbumId((IVideo) this.media), isvip);
        }
    }

    private boolean shouldShowGuide() {
        // The guide shows until the preference flag has been written by markGuideShown.
        return !this.context.getSharedPreferences("interact_video", 0).getBoolean("hasShowGuide", false);
    }

    /**
     * Writes the flag only once. apply() saves it asynchronously.
     */
    private void markGuideShown() {
        SharedPreferences prefs = this.context.getSharedPreferences("interact_video", 0);
        if (!prefs.getBoolean("hasShowGuide", false)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("hasShowGuide", true);
            edit.apply();
        }
    }

    /**
     * Unknown UI types get a StateHolder with its default values. isAdaptable lists the same six
     * types handled here.
     */
    private StateHolder buildUiConfig() {
        String uiType = this.blockInfo.getInteractUIType();
        StateHolder config = new StateHolder();
        // Types with the title enabled cap it at 12 ems. The disabled ones hide the title in
        // configView.
        if (TextUtils.equals(uiType, "UI0001")) {
            config.setEnabled(true);
            config.setCount(12);
            config.setLevel(7);
            config.setIndex(12);
        } else if (TextUtils.equals(uiType, "UI0002")) {
            config.setEnabled(false);
            config.setLevel(7);
            config.setIndex(12);
        } else if (TextUtils.equals(uiType, "UI0003")) {
            config.setEnabled(true);
            config.setCount(12);
            config.setLevel(7);
            config.setIndex(5);
        } else if (TextUtils.equals(uiType, "UI0004")) {
            config.setEnabled(false);
            config.setLevel(7);
            config.setIndex(5);
        } else if (TextUtils.equals(uiType, "UI0013")) {
            config.setEnabled(true);
            config.setCount(12);
            config.setLevel(17);
            config.setIndex(4);
        } else if (TextUtils.equals(uiType, "UI0014")) {
            config.setEnabled(false);
            config.setLevel(17);
            config.setIndex(4);
        }
        return config;
    }

    private void scrollToButton(int focusIndex) {
        LogUtils.d("InteractBlockBranchView", "calculateScrollBy index = ", Integer.valueOf(focusIndex));
        int scrollViewWidth = this.buttonLayout.getWidth();
        // restLength is how many whole buttons fit in the layout width. For example, a width of
        // 1920 with items of 206 + 2*18 = 242 gives 7.
        int restLength = scrollViewWidth / ((this.itemMargin * 2) + this.itemWidth);
        int childCount = this.buttonLayout.getChildCount();
        int itemTotalLength = ((this.itemMargin * 2) + this.itemWidth) * childCount;
        int maxScroll = itemTotalLength - scrollViewWidth + restLength;
        LogUtils.d("InteractBlockBranchView", "calculateScrollBy itemTotalLength = ", Integer.valueOf(itemTotalLength), " ScrollViewWidth = ", Integer.valueOf(scrollViewWidth), " restLength = ", Integer.valueOf(restLength));
        // Scrolls only when the buttons overflow and focus is at or past half the visible count.
        // The focused button is then kept near the middle. With 10 buttons (2420 px) in 1920 px,
        // maxScroll is 2420 - 1920 + 7 = 507. Index 5 scrolls (5 - 3) * 242 = 484. Index 9 would
        // be 1452 and is clamped to 507.
        if (itemTotalLength > scrollViewWidth && focusIndex >= restLength / 2) {
            int needScrollX = (focusIndex - (restLength / 2)) * ((this.itemMargin * 2) + this.itemWidth);
            if (needScrollX > maxScroll) {
                needScrollX = maxScroll;
            }
            LogUtils.d("InteractBlockBranchView", "calculateScrollBy needScrollX = ", Integer.valueOf(needScrollX), " restLength = ", Integer.valueOf(restLength));
            this.buttonLayout.scrollTo(needScrollX, 0);
        }
    }

    // Message 2 hides the user guide.
    private static class HideGuideHandler extends Handler {
        private final WeakReference<InteractBlockBranchView> viewRef;

        HideGuideHandler(InteractBlockBranchView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            InteractBlockBranchView view = this.viewRef.get();
            if (view != null) {
                switch (message.what) {
                    case 2:
                        view.hideGuideView();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
