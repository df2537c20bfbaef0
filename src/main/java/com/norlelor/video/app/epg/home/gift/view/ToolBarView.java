package com.norlelor.video.app.epg.home.gift.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.actionbar.ActionBarPresenter;
import com.norlelor.video.app.epg.home.gift.GiftContract.GiftFocusSource;
import com.norlelor.video.app.epg.home.gift.GiftContract.GiftPresenter;
import com.norlelor.video.app.epg.home.gift.TopBarPromotionPref;
import com.norlelor.video.app.epg.home.gift.toolbar.ToolBarPingBackHelper;
import com.norlelor.video.app.epg.home.gift.toolbar.ToolBarViewHelper;
import com.norlelor.video.app.epg.home.setting.HomeOperatePingbackHelper;
import com.norlelor.video.app.epg.pingback.InactiveUserPingbackHelper;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAnimaitonUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarCustomView;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPlaceholder;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusChangeListener;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.gift.DateUtils;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.helper.FocusDirectionHelper;
import com.norlelor.video.lib.share.helper.PromotionDataHelper;
import com.norlelor.video.lib.share.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.GiftApiProvider;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.GiftEvent;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.GiftToolbarMessage;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.DebugFlags;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.StringTruncator;
import com.gitvfoxconn.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolBarView implements View.OnFocusChangeListener, GiftFocusSource, FocusChangeListener {
    private static final String TAG = "ToolBarView";
    private static final int SWITCH_MODE_DELAY_TIME = 5000;
    private static final int SWITCH_MODE_UPDATE_START = 2;
    private static final int SWITCH_MODE_FIRST_START = 1;
    private Context context;
    private FrameLayout toolBarLayout;
    private GiftPresenter giftDataSource;
    private ActionBarPresenter focusController;
    private GiftView giftView;
    private ActionBarCustomView settingView;
    private ActionBarCustomView promotionView;

    private ImageView logoStatusView;
    private ImageView switchModeGuideView;
    private LinearLayout statusLayout;

    private long giftShakeTime = 0L;
    private long shakeTime = 0L;
    private long shakeYTime = 0L;
    /**
     * The indices are 0 left, 1 right, 2 up and 3 down, and -1 means none saved. They are read
     * back by getGiftIndex, savedFocusRight, getResPromotion and getView, in that order.
     */
    private int[] savedFocusIds = {-1, -1, -1, -1};
    private TopBarGiftPromptView giftPromptView;
    /**
     * This starts as state 5, so a refresh before showNewUserGift falls into the normal branch.
     * showNewUserGift may replace it with null, which onResume and applyGiftPromotion guard
     * against.
     */
    private GiftToolbarMessage promotionInfo = new GiftToolbarMessage(5);
    private boolean promotionEnabled;
    private boolean giftBackgroundShown = false;
    private boolean disableStartPreview = false;
    private boolean hasToolBarFocus = false;
    /** 专题按钮状态, 1: 显示，2: 隐藏 */
    private int switchModeStatus = 2;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SWITCH_MODE_FIRST_START:
                    LogUtils.i(TAG, "SWITCH_MODE_FIRST_START handler, remove switch mode guide, hasToolBarFocus: ", hasToolBarFocus);
                    if (!hasToolBarFocus) {
                        showSwitchModeGuide(false);
                    }
                    break;
                case SWITCH_MODE_UPDATE_START:
                    // arg1 is 1 for gained focus and 0 for lost focus.
                    boolean hasFocus = msg.arg1 == 1;
                    if (msg.obj instanceof View) {
                        View view = (View) msg.obj;
                    }
                    // The guide is only switched when the debounced focus state differs from the
                    // last one applied, so moves inside the toolbar cause no redraw.
                    if (hasToolBarFocus != hasFocus) {
                        setModeGuideFocus(hasFocus);
                    }
                    break;
            }
        }
    };

    private boolean enableElderModeGuide;

    public ToolBarView(Context context, GiftPresenter giftDataSource) {
        this.context = context;
        this.giftDataSource = giftDataSource;
        // This is a snapshot taken at construction and used by shouldShowSwitchGuide.
        // isElderModeGuideEnabled reads the live value on each call instead.
        this.enableElderModeGuide = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().isEnableElderModeGuide();
    }

    @Override
    public void initView(FrameLayout vParent, ActionBarPresenter actionBarPresenter) {
        this.toolBarLayout = vParent;
        this.focusController = actionBarPresenter;
        // 初始化套装礼包布局
        ViewStub giftViewStub = (ViewStub) vParent.findViewById(R.id.epg_vs_toolbar_gift);
        giftView = (GiftView) giftViewStub.inflate();
        // 初始化专题按钮布局
        ViewStub promotionViewStub = (ViewStub) vParent.findViewById(R.id.epg_vs_toolbar_promotion);
        promotionView = (ActionBarCustomView) promotionViewStub.inflate();
        // 初始化setting按钮
        settingView = (ActionBarCustomView) vParent.findViewById(R.id.epg_setting);

        // 初始化模式切换引导
        logoStatusView = (ImageView) vParent.findViewById(R.id.logo_status);
        switchModeGuideView = (ImageView) vParent.findViewById(R.id.iv_switch_mode_guide);
        statusLayout = (LinearLayout) vParent.findViewById(R.id.status_layout);

        // The promotion and gift views must be set up before the setting view, because
        // initLchSettingView calls updateFocusNavigation, and that reads the visibility of both.
        initPromotionView(promotionView);
        setupGiftView(giftView);
        initLayout(vParent);
        initLchSettingView(settingView);

        // The listener is registered only after all views exist, since onFocusChanged leads to
        // handler messages that touch the guide views.
        this.focusController.addFocusChangeListener(this);
        
        initModeGuide();
    }

    @Override
    public void showGift() {
        // This drops all pending guide messages and stops receiving action bar focus events, so
        // the guide no longer reacts to focus.
        handler.removeCallbacksAndMessages(null);
        if (focusController != null) {
            focusController.removeFocusChangeListener(this);
        }
    }

    @Override
    public int[] getIconLocation() {
        return giftView.getIconLocation();
    }

    private void initLayout(FrameLayout vParent) {

    }

    /**
     * 设置礼包去领取按钮
     *
     * @param giftView 礼包窗口
     */
    private void setupGiftView(final GiftView giftView) {
        giftView.setOnFocusListenerToExpandLayout(this);
        giftView.setOnKeyListenerToExpandLayout(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the mode guide claims the key, false is still returned, so the framework
                // goes on with its own focus search.
                if (handleModeGuideKey(event)) {
                    return false;
                }
                return handleKeyEvent(v, giftView, keyCode, event);
            }
        });
        giftView.setOnClickListenerToExpandLayout(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGiftClick(context, giftDataSource.getPromotionData(), giftDataSource.getGiftDetail());
            }
        });
    }

    private void handleGiftClick(Context context, GiftToolbarMessage giftToolbarMessage, GiftActivityDetailResult giftActivityDetailResult) {
        final boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(this.context);
        if (giftToolbarMessage != null && giftActivityDetailResult != null) {
            int giftStatus = giftToolbarMessage.getState();
            // States 2 and 4 mean the gift can be claimed. A logged-in user takes it directly,
            // otherwise the detail dialog (type 4) is requested.
            if (giftStatus == 2 || giftStatus == 4) {
                // 可领取奖品，直接领取
                if (isLogin) {
                    ModuleApiProvider.getPromotionManagerApi().takeGift(context, giftToolbarMessage, true);
                } else {
                    giftActivityDetailResult.eventSource = "event_source_GiftActivityDetailResult_click";
                    LogUtils.i(TAG, "CLICK1");
                    postGiftEvent(giftActivityDetailResult);
                }
            } else {
                // For the other states, the first sign-in day opens the dialog, and any later day
                // only shakes the icon.
                if (giftActivityDetailResult.currSignDays == 1) {
                    giftActivityDetailResult.eventSource = "event_source_GiftActivityDetailResult_click";
                    LogUtils.i(TAG, "CLICK2");
                    postGiftEvent(giftActivityDetailResult);
                } else {
                    // 礼包图标抖动
                    shakeGiftIcon();
                }
            }
        } else {
            LogUtils.w(TAG, "onGiftClick: mGiftToolbarMessage or mGiftActivityDetailResult is null.");
        }
    }

    private void postGiftEvent(GiftActivityDetailResult detailResult) {
        GiftEvent giftEvent = new GiftEvent(0);
        giftEvent.setDialogType(4);
        giftEvent.setActivityDetail(detailResult);
        // Sticky posting keeps the event so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(giftEvent);
    }

    /**
     * 初始化普通专题按钮
     *
     * @param promotionView 专题按钮
     */
    private void initPromotionView(ActionBarCustomView promotionView) {
        if (promotionView == null) {
            LogUtils.w(TAG, "#initPromotionView, promotionView == null");
            return;
        }
        promotionView.setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusBackground());
        promotionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));
        promotionView.setIconDrawableWidth(R.dimen.dimen_21dp);
        promotionView.setOnFocusChangeListener(this);
        promotionView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (handleModeGuideKey(event)) {
                    return false;
                }
                return handleKeyEvent(v, promotionView, keyCode, event);
            }
        });
    }

    private void initLchSettingView(ActionBarCustomView settingView) {
        if (settingView == null) {
            LogUtils.w(TAG, "#initLCHSettingView, lchSettingView == null");
            return;
        }
        settingView.setBackgroundDrawable(FocusThemeUtils.getInstance().createFocusBackground(FocusThemeUtils.colorWhite10,
                FocusThemeUtils.getInstance().getFocusStartColor(), FocusThemeUtils.getInstance().getFocusEndColor(),
                ResourceUtil.getPx(60)));
        settingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));
        settingView.setIconDrawableWidth(R.dimen.dimen_21dp);
        settingView.setOnFocusChangeListener(this);
        settingView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (handleModeGuideKey(event)) {
                    return false;
                }

                return handleKeyEvent(v, settingView, keyCode, event);
            }
        });
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The feature center may return a different intent. If nothing can handle it,
                    // a toast is shown for 3000 ms.
                    Intent action = GetInterfaceTools.getToBFeatureCenter().handleIntent(intent);
                    context.startActivity(action);
                } catch (ActivityNotFoundException e) {
                    QToast.makeTextAndShow(context, R.string.setting_not_install, 3000);
                }
            }
        });
        updateFocusNavigation();
    }

    @Override
    public void hideGift() {
        ToolBarViewHelper.hideView(promotionView);
    }

    @Override
    public void setGiftStatus(int id) {
        // The gift, promotion and setting buttons all move down to the same target id.
        promotionView.setNextFocusDownId(id);
        giftView.bindGiftLayoutNextFocusDownId(id);
        if (settingView != null){
            settingView.setNextFocusDownId(id);
        }
    }

    public void setSavedFocusLeft(int focusLeft) {
        savedFocusIds[0] = focusLeft;
    }

    public void setSavedFocusRight(int focusRight) {
        savedFocusIds[1] = focusRight;
    }

    public void setSavedFocusUp(int focusUp) {
        savedFocusIds[2] = focusUp;
    }

    public void setSavedFocusDown(int focusDown) {
        savedFocusIds[3] = focusDown;
    }

    @Override
    public int getGiftIndex() {
        return savedFocusIds[0];
    }

    @Override
    public int savedFocusRight() {
        return savedFocusIds[1];
    }

    @Override
    public int getResPromotion() {
        return savedFocusIds[2];
    }

    @Override
    public int getView() {
        return savedFocusIds[3];
    }

    /**
     * This always returns false, so the default D-pad navigation still runs after the side
     * effects.
     */
    public boolean handleKeyEvent(View v, View childView, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    startShakeYAnimation(context, childView);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Moving left out of the gift/promotion group clears all four saved focus ids
                    // back to -1.
                    if (isNotLeftOfToolbar(v)) {
                        savedFocusIds[0] = -1;
                        savedFocusIds[1] = -1;
                        savedFocusIds[2] = -1;
                        savedFocusIds[3] = -1;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (FocusDirectionHelper.isNextFocusSelf(2, v)) {
                        startShakeAnimation(context, childView);
                    }
            }
        }
        return false;
    }

    private void startShakeAnimation(Context context, View viewToBeAnimate) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Shakes are throttled to one per 500 ms, counted from the last shake that actually
        // played. With presses at 1000, 1300 and 1600 ms, the one at 1300 is skipped (300 ms) and
        // the one at 1600 plays (600 ms).
        boolean shouldAnimate = now - shakeTime > 500L;
        if (shouldAnimate) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.share_shake);
            viewToBeAnimate.startAnimation(shake);
            shakeTime = now;
        }
    }

    private void startShakeYAnimation(Context context, View viewToBeAnimate) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        boolean shouldAnimate = now - shakeYTime > 500L;
        if (shouldAnimate) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.share_shake_y);
            viewToBeAnimate.startAnimation(shake);
            shakeYTime = now;
        }
    }

    /**
     * 单个专题是否显示
     *
     * @return true为显示
     */
    @Override
    public boolean isGiftShowing() {
        return promotionView != null && promotionView.getVisibility() == View.VISIBLE;
    }

    /**
     * 礼包是否显示
     *
     * @return true为显示
     */
    @Override
    public boolean isGiftAvailable() {
        return giftView != null && giftView.isGiftLayoutVisible();
    }

    @Override
    public boolean isSettingVisible() {
        return settingView != null && settingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showNewUserGift(GiftToolbarMessage info, boolean promotionEnable) {
        promotionInfo = info;
        promotionEnabled = promotionEnable;
        refreshToolBar();
    }

    /**
     * This is true when v's left neighbour is neither the gift layout nor the promotion button.
     */
    private boolean isNotLeftOfToolbar(View v) {
        return v.getNextFocusLeftId() != giftView.getGiftLayoutId() && v.getNextFocusLeftId() != promotionView.getId();
    }

    @Override
    public void release() {
        // The collapse animation plays only after the full background was shown. Setting the
        // welcome flag makes later refreshes skip the full-background path.
        if (giftBackgroundShown && promotionInfo != null) {
            LogUtils.i(TAG, "showGiftToolbarAnimation");
            ToolBarViewHelper.hideView(promotionView);
            giftView.showGiftToolbarAnimation(promotionInfo.getText());
            GiftUtils.setWelcomeToolbarAnimator(true);
        }
    }

    @Override
    public void refreshVip() {
        if (focusController != null) {
            focusController.refreshVipViewText();
        }
    }

    /**
     * 未登录/未领取样式出现抖动
     */
    private void shakeGiftIcon() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        boolean shouldAnimate = now - giftShakeTime > 500L;
        if (shouldAnimate) {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_rotate);
            giftView.getGiftImageView().startAnimation(shake);
            giftShakeTime = now;
        }
    }

    @Override
    public void onResume() {
        if (promotionInfo == null) {
            return;
        }
        int giftStatus = promotionInfo.getState();
        Gift gift = promotionInfo.getGift();
        Gift focusGift = promotionInfo.getFocusGift();
        // When isNewUser is true and a focus gift exists, the "my gift" text wins over the state
        // texts. States other than 1 and 2 leave the text unchanged.
        boolean isElder = Project.getInstance().getControl().isNewUser();
        if (isElder && focusGift != null) {
            giftView.setGiftText(ResourceUtil.getStr(R.string.epg_new_user_my_gift));
        } else if (giftStatus == 1 && gift != null) {
            String giftText = GiftUtils.getDaysLaterText(context, promotionInfo.getInterval(), gift.giftType);
            // An empty text keeps the previous label.
            if (!TextUtils.isEmpty(giftText)) {
                giftView.setGiftText(giftText);
            }
        } else if (giftStatus == 2 && gift != null) {
            String giftText = GiftUtils.getGiftActionText(context, gift.giftType);
            if (!TextUtils.isEmpty(giftText)) {
                giftView.setGiftText(giftText);
            }
        }
    }

    @Override
    public void showTargetPromotion() {
        // The badge state is taken again from preferences on every resume.
        updateTopPositionStatus(TopBarPromotionPref.checkPromotionOnResume());
    }

    @Override
    public void showGiftStatus(int status) {
        // Status 8 hides the promotion button, and any other status shows it. The value only
        // matters for gift states 4 and "other".
        if (status == 8) {
            switchModeStatus = 2;
        } else {
            switchModeStatus = 1;
        }
        refreshToolBar();
    }

    private void refreshToolBar() {
        applyGiftPromotion(promotionInfo, switchModeStatus);
        updateFocusNavigation();
    }

    private void applyGiftPromotion(GiftToolbarMessage giftToolbarMessage, int promotionStatus) {
        if (giftToolbarMessage != null) {
            int giftStatus = giftToolbarMessage.getState();
            String giftText = giftToolbarMessage.getText();
            int priority = giftToolbarMessage.getPriority();
            boolean equalToolbarAnimator = GiftUtils.isWelcomeToolbarAnimator();
            // The full gift background is used only while the welcome toolbar animation has not
            // yet played, promotions are enabled, priority is 1 and the state is 6.
            boolean shouldHotLaunch = !equalToolbarAnimator && promotionEnabled && priority == 1;
            if (shouldHotLaunch && giftStatus == 6) {
                showGiftFullBackground(giftStatus);
            } else {
                // The background and expand flag are reset first, so nothing left over from the
                // full-background state survives a switch to a normal state.
                giftView.setGiftBackground(giftStatus, false);
                giftView.setCanExpand(false);
                giftBackgroundShown = false;
                if (giftStatus == 1) {
                    showAvailableGiftView(giftText);
                } else if (giftStatus == 2) {
                    showTakeGiftView(giftText);
                } else if (giftStatus == 3) {
                    hideGiftButtonAndHint();
                } else if (giftStatus == 4) {
                    applyHintGiftState(promotionStatus);
                } else if (giftStatus == 6) {
                    showGiftTextState();
                    giftView.setGiftBackground(giftStatus, false);
                } else {
                    applyNormalGiftState(promotionStatus);
                }
                LogUtils.i(TAG, "giftPromotionVisibilitySetting=> giftStatus=", giftStatus, " promotionStatus=", promotionStatus);
            }
        }
    }

    private void showGiftFullBackground(int giftStatus) {
        giftBackgroundShown = true;
        giftView.setGiftBackground(giftStatus, true);
        ToolBarViewHelper.hideView(promotionView);
        giftView.hideGiftTextView();
        giftView.showGiftButtonView();
        giftView.setCanExpand(false);
        hideTarget();
    }

    private void applyNormalGiftState(int promotionStatus) {
        // 根据promotionStatus显示promotionView
        if (promotionStatus == 1) {
            ToolBarViewHelper.showView(promotionView);
        } else {
            ToolBarViewHelper.hideView(promotionView);
        }
        giftView.hideGiftButtonView();
        giftView.hideHintView();
    }


    private void applyHintGiftState(int promotionStatus) {
        // 根据promotionStatus显示promotionView
        if (promotionStatus == 1) {
            ToolBarViewHelper.showView(promotionView);
        } else {
            ToolBarViewHelper.hideView(promotionView);
        }
        // 后显示giftWindow
        giftView.hideGiftTextView();
        giftView.showGiftButtonView();
        giftView.showHintView();
    }

    private void hideGiftButtonAndHint() {
        ToolBarViewHelper.hideView(promotionView);
        giftView.hideGiftButtonView();
        giftView.hideHintView();
    }

    private void showGiftTextState() {
        ToolBarViewHelper.hideView(promotionView);
        giftView.showGiftButtonView();
        giftView.showGiftTextView();
        giftView.setGiftText(this.promotionInfo.getText());
        hideTarget();
    }

    @Override
    public void hideTarget() {
        // The hint stays visible until the first-day gift has been received.
        if (GiftUtils.isFirstDayGiftReceived()) {
            giftView.hideHintView();
        } else {
            giftView.showHintView();
        }
    }

    private void showTakeGiftView(String giftText) {
        ToolBarViewHelper.hideView(promotionView);
        giftView.setTakeGiftView(giftText);
    }

    private void showAvailableGiftView(String giftText) {
        ToolBarViewHelper.hideView(promotionView);
        giftView.setAvailableGiftView(giftText);
    }

    @Override
    public void setTargetPromotion(final PromotionItem result) {
        LogUtils.i(TAG, "prepare to showInactiveUserButton");
        if (result == null) {
            LogUtils.w(TAG, "showInactiveUserButton inactiveUserEvent == null");
            return;
        }
        if (result.posValue == null) {
            LogUtils.w(TAG, "showInactiveUserButton inactiveUserEvent.getData() == null");
            return;
        }

        final TargetPromotionModel.PositionValues positionValues = result.posValue;
        String icon = positionValues.icon;
        String res = positionValues.doc1;
        final boolean showMessage = TopBarPromotionPref.shouldShowPromotion(positionValues.activityId);
        // Text alone is cut to width 7, and text next to an icon to width 5. When both are empty,
        // the method returns before touching visibility, focus or the click listener.
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(res)) {
            if (!TextUtils.isEmpty(res)) {
                promotionView.setText(StringTruncator.truncateToWidth(res, 7));
            } else if (!TextUtils.isEmpty(icon)) {
                ToolBarViewHelper.loadIcon(context, promotionView, icon);
            } else {
                LogUtils.w(TAG, "showInactiveUserButton, icon == null && res == null");
                return;
            }
        } else {
            promotionView.setText(StringTruncator.truncateToWidth(res, 5));
            ToolBarViewHelper.loadIcon(context, promotionView, icon);
        }

        // This forces the promotion button visible, and also hides the gift button and hint.
        applyNormalGiftState(1);

        // Focus links are rebuilt after the visibility change, so the new button is reachable with
        // the D-pad.
        updateFocusNavigation();
        // The message badge shows only while TopBarPromotionPref says this activity id should
        // still be promoted.
        updateTopPositionStatus(showMessage);
        promotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click clears the badge and records the click, so the badge is not shown again
                // on resume.
                updateTopPositionStatus(false);
                TopBarPromotionPref.setPromotionClicked(true);
                LogUtils.i(TAG, "goto inactive user act page");
                String gotoUrl = positionValues.activityUrl;
                // "jump_oldmode" opens elder mode instead of a web page, and switches the player
                // pingback field to "1" first.
                if ("jump_oldmode".equals(gotoUrl)) {
                    ModuleApiProvider.getHomePingbackApi().sendElderPageShowPingBack("event_jump_" + positionValues.activityId);
                    // 更新pingback参数
                    ModuleApiProvider.getHomePingbackApi().updatePlayerSDKCommonPingbackField("1");
                    CreateInterfaceTools.createEpgEntry().startElderModeActivity(context);
                } else {
                    ARouter.getInstance().build("/web/common").withString("pageUrl", gotoUrl)
                            .withString("from", "top_sign_" + positionValues.activityId)
                            .withString("businessParams", WebUtils.generateBusinessParams("distributionActivity", "activityDetail", positionValues))
                            .navigation(context);
                }
                InactiveUserPingbackHelper.sendTopPromotionClickPingback(String.valueOf(result.posValue.activityId));
            }
        });
    }

    @Override
    public void setResPromotion(final EPGData epgData) {
        LogUtils.i(TAG, "prepare to showPromotionButton");
        String icon = PromotionDataHelper.getTvIcon(epgData);
        String res = PromotionDataHelper.getDisplayName(epgData);
        // The same icon/text rules as setTargetPromotion apply, but there is no badge and the
        // click goes to the EPG resource handler.
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(res)) {
            if (!TextUtils.isEmpty(res)) {
                promotionView.setText(StringTruncator.truncateToWidth(res, 7));
            } else if (!TextUtils.isEmpty(icon)) {
                ToolBarViewHelper.loadIcon(context, promotionView, icon);
            } else {
                LogUtils.w(TAG, "showPromotionButton, icon == null && res == null");
                return;
            }
        } else {
            promotionView.setText(StringTruncator.truncateToWidth(res, 5));
            ToolBarViewHelper.loadIcon(context, promotionView, icon);
        }

        applyNormalGiftState(1);

        updateFocusNavigation();
        promotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceOperatePingbackModel pingbackModel = ToolBarPingBackHelper.getResourceOperatePingbackModel(giftDataSource.getResPromotionData());
                HomeOperatePingbackHelper.handleClick(context, epgData, pingbackModel);
                ToolBarPingBackHelper.sendTopEntryClickPingback(epgData);
            }
        });
    }

    /**
     * 显示或隐藏专题按钮上的消息提示
     *
     * @param visibility 消息提示是否显示
     */
    private void updateTopPositionStatus(boolean visibility) {
        LogUtils.i(TAG, "updateTopPositionStatus, visibility: ", visibility);
        if (promotionView != null) {
            promotionView.setMessageVisible(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This runs on the main thread, because it rewires view focus links and text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRecommendFocusEvent(ActionBarPlaceholder placeHolder) {
        updateFocusNavigation();
        // vip button text update
        focusController.refreshVipViewText();
    }

    /**
     * The chain runs from the last action bar view to the gift, then to the promotion button. The
     * rightmost visible item points right to itself. That makes isNextFocusSelf true there, which
     * triggers the edge shake in handleKeyEvent.
     */
    private void updateFocusNavigation() {
        boolean isPromotionVisible = ToolBarViewHelper.isViewVisible(promotionView);
        boolean isGiftVisible = giftView.isGiftLayoutVisible();
        boolean isSettingVisible = ToolBarViewHelper.isViewVisible(settingView);
        LogUtils.i(TAG, "giftAndPromotionFocusSetting: ", "promotionVisible -> ", isPromotionVisible, ", giftVisible -> ", isGiftVisible);
        if (isPromotionVisible && isGiftVisible) {
            focusController.setLastFocusRightViewId(giftView.getGiftLayoutId());
            giftView.bindGiftLayoutNextFocusLeftId(focusController.getLastViewId());
            giftView.bindGiftLayoutNextFocusRightId(promotionView.getId());
            promotionView.setNextFocusLeftId(giftView.getGiftLayoutId());
            promotionView.setNextFocusRightId(promotionView.getId());
        } else if (isPromotionVisible) {
            LogUtils.i(TAG, "toolBarFocusSetting, only promotionView");
            focusController.setLastFocusRightViewId(promotionView.getId());
            promotionView.setNextFocusLeftId(focusController.getLastViewId());
            promotionView.setNextFocusRightId(promotionView.getId());
        } else if (isGiftVisible) {
            focusController.setLastFocusRightViewId(giftView.getGiftLayoutId());
            giftView.bindGiftLayoutNextFocusLeftId(focusController.getLastViewId());
            giftView.bindGiftLayoutNextFocusRightId(giftView.getGiftLayoutId());
        } else {
            focusController.setLastFocusToSelf();
        }

        // The setting view is handled after the gift and promotion branch, so when it is visible
        // its id replaces the right-end id set above. Its up-focus points to itself.
        if (isSettingVisible) {
            LogUtils.i(TAG, "toolBarFocusSetting, only lchSettingView");
            focusController.setLastFocusRightViewId(settingView.getId());
            settingView.setNextFocusLeftId(focusController.getLastViewId());
            settingView.setNextFocusRightId(settingView.getId());
            settingView.setNextFocusUpId(settingView.getId());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The gift view is matched by its layout id, because the focus listener is set on the
        // expandable layout inside giftView, not on giftView itself.
        if (v.getId() == giftView.getGiftLayoutId()) {
            AnimationUtil.zoomAnimation(giftView, hasFocus, 1.1f, ActionBarAnimaitonUtils.getDelay());
            giftView.setGiftBackground(FocusThemeUtils.getInstance().getFocusDrawable(hasFocus));
            if (hasFocus) {
                giftView.setGiftTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                // Gift focus saves itself as the right target and clears left and up. The
                // promotion button and the setting view save themselves as left and down instead.
                setSavedFocusRight(v.getId());
                setSavedFocusLeft(-1);
                setSavedFocusUp(-1);
                GiftActivityDetailResult giftDetail = giftDataSource.getGiftDetail();
                // The prompt is skipped on the first sign-in day and for states 2 and 4, where the
                // gift can be taken right away.
                if (giftDetail == null || giftDetail.currSignDays != 1) {
                    GiftToolbarMessage toolbarMessage = giftDataSource.getPromotionData();
                    if (toolbarMessage == null) {
                        return;
                    }
                    int state = toolbarMessage.getState();
                    if (state == 2 || state == 4) {
                        return;
                    }
                    Gift gift = toolbarMessage.getGift();
                    // In debug builds the local clock is shifted by timeOffset, which is in
                    // seconds. An offset of 86400 gives a time one day ahead. Otherwise server
                    // time is used.
                    long timeMillis = DebugFlags.GIFT_DEBUG ? System.currentTimeMillis() + GiftApiProvider.timeOffset.get() * 1000L : DeviceUtils.getServerTimeMillis();
                    String date = DateUtils.formatShiftedDate(timeMillis, toolbarMessage.getInterval());
                    if (gift != null) {
                        showTopBarGiftPrompt(ResourceUtil.getStr(R.string.epg_new_user_dialog_topbar_hint, date, gift.copyWriting));
                    }
                }
            } else {
                giftView.setGiftTextColor(ResourceUtil.getColor(R.color.action_bar_text_normal));
                hideTopBarGiftPrompt();
            }
        } else if (v == promotionView) {
            if (hasFocus) {
                setSavedFocusLeft(v.getId());
                setSavedFocusRight(-1);
                promotionView.setTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                promotionView.setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusBackground());
            } else {
                promotionView.setTextColor(ResourceUtil.getColor(R.color.action_bar_text_normal));
            }
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 180);
        }else if (v == settingView){
            if (hasFocus) {
                setSavedFocusDown(v.getId());
                setSavedFocusLeft(-1);
                settingView.setTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                settingView.setBackgroundDrawable(FocusThemeUtils.getInstance().createFocusBackground(FocusThemeUtils.colorWhite10,
                        FocusThemeUtils.getInstance().getFocusStartColor(), FocusThemeUtils.getInstance().getFocusEndColor(),
                        ResourceUtil.getPx(60)));
            } else {
                settingView.setTextColor(ResourceUtil.getColor(R.color.action_bar_text_normal));
            }
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 180);
        }
        // Every focus change feeds the mode guide. onFocusChanged does the same for focus events
        // coming from the action bar presenter.
        sendFocusMessage(v, hasFocus);
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        sendFocusMessage(view, hasFocus);
    }

    private void showTopBarGiftPrompt(String prompt) {
        // 创建或使用已创建的GiftPromptView设置其内容
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The prompt view is built once and reused. If the background bitmap is not available yet,
        // nothing is shown, and creation is tried again on the next focus.
        if (giftPromptView == null) {
            Bitmap bitmap = DynamicResManager.get().loadByLocal("gift_top_bar_bg");
            if (bitmap == null) {
                LogUtils.i(TAG, "showTopBarGiftPromptView, bitmap is null");
            } else {
                giftPromptView = new TopBarGiftPromptView(context, bitmap);
            }
        }
        if (giftPromptView != null) {
            giftPromptView.setPromptText(prompt);
            toolBarLayout.addView(giftPromptView, params);
        }
    }

    private void hideTopBarGiftPrompt() {
        if (giftPromptView != null) {
            // This pairs with the addView in showTopBarGiftPrompt: the prompt is attached while
            // the gift has focus and detached when it loses focus.
            toolBarLayout.removeView(giftPromptView);
        }
    }

    /**
     * This returns true for every DPAD_UP while child or elder mode is supported, including key-up
     * and repeats. The callers then skip handleKeyEvent, so no up-shake plays. focusChanged fires
     * only on the first ACTION_DOWN of a press, because repeatCount must be 0.
     */
    private boolean handleModeGuideKey(KeyEvent event) {
        boolean isModeGuideHandle = false;

        boolean isSupportMode = FunctionModeTool.get().isSupportChildMode() || FunctionModeTool.get().isSupportElderMode();
        if (isSupportMode && KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() < 1) {
                HomeObservableManager.getInstance().focusChanged.call(true);
            }
            isModeGuideHandle = true;
        }
        return isModeGuideHandle;
    }

    private void initModeGuide() {
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                disableStartPreview = intent.getBooleanExtra("disable_start_preview", false);
            }
        }
        // The guide is shown at start only when it is enabled and the launching intent did not set
        // disable_start_preview.
        if (shouldShowSwitchGuide()) {
            showSwitchModeGuide(true);
        } else {
            showSwitchModeGuide(false);
        }
    }

    @Override
    public void onPause() {
        LogUtils.i(TAG, "onSwitchModeGuideStart: ", shouldShowSwitchGuide());
        // After pausing, the guide is hidden 5 s later unless the toolbar holds focus at that
        // moment.
        if (shouldShowSwitchGuide()) {
            handler.sendEmptyMessageDelayed(SWITCH_MODE_FIRST_START, SWITCH_MODE_DELAY_TIME);
        }
    }

    /**
     * Focus changes are debounced by 50 ms, and each new change drops the one still pending.
     * Moving between two toolbar buttons sends a "lost" then a "gained" event, and only the last
     * one is applied, so the guide does not flicker.
     */
    private void sendFocusMessage(View view, boolean hasFocus) {
        if (isElderModeGuideEnabled()) {
            handler.removeMessages(SWITCH_MODE_UPDATE_START);
            Message updateMsg = new Message();
            updateMsg.what = SWITCH_MODE_UPDATE_START;
            updateMsg.arg1 = hasFocus ? 1 : 0;
            updateMsg.obj = view;
            handler.sendMessageDelayed(updateMsg, 50);
        }
    }

    private void setModeGuideFocus(boolean hasFocus) {
        hasToolBarFocus = hasFocus;
        LogUtils.i(TAG, "onModeGuideStateChange hasFocus: ", hasToolBarFocus);
        // While the delayed first-start message is still queued, focus changes only record
        // hasToolBarFocus and leave the guide as it is. When that message fires, it hides the
        // guide unless the toolbar then has focus.
        if (!handler.hasMessages(SWITCH_MODE_FIRST_START)) {
            showSwitchModeGuide(hasToolBarFocus);
        }
    }

    /**
     * The guide takes the place of the status layout, or of the logo when a downloaded logo is
     * supported, and the other one is restored when the guide hides.
     */
    private void showSwitchModeGuide(boolean hasFocus) {
        if (hasFocus) {
            if (!GetInterfaceTools.getLogoImageDownloadHelper().isSupportLogo()) {
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.GONE);
                }
            } else {
                if (logoStatusView != null) {
                    logoStatusView.setVisibility(View.GONE);
                }
            }
            if (switchModeGuideView != null) {
                switchModeGuideView.setVisibility(View.VISIBLE);
            }
        } else {
            if (!GetInterfaceTools.getLogoImageDownloadHelper().isSupportLogo()) {
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (logoStatusView != null) {
                    logoStatusView.setVisibility(View.VISIBLE);
                }
            }
            if (switchModeGuideView != null) {
                switchModeGuideView.setVisibility(View.GONE);
            }
        }
        LogUtils.i(TAG, "showSwitchModeGuide: ", hasFocus);
    }

    private boolean shouldShowSwitchGuide() {
        return enableElderModeGuide && !disableStartPreview;
    }

    /**
     * 长辈版动态数据是否开启提示
     * @return true:开启长辈版动态数据提示，反之则不开启
     */
    private boolean isElderModeGuideEnabled() {
        // This is read on every call, unlike enableElderModeGuide, which is fixed when the object
        // is built.
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().isEnableElderModeGuide();
    }
}
