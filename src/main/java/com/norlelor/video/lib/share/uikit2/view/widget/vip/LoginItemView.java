package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.VerticalMarqueeView;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Card on the personal tab that shows either a login prompt with button, flash and firework
 * effects, or the signed-in user's name, avatar and membership status. It is rebuilt from the
 * account manager in the constructor and in notifyLoginStatusChange(). Focus drives the zoom and
 * colour changes. isLogin is volatile because the firework listener and lifecycle callbacks read
 * it as well as bindData().
 */
public class LoginItemView extends FrameLayout implements View.OnFocusChangeListener, IViewLifecycle {
    ViewStub vipStatusViewStub;
    TextView loginButton;
    TextView loginTip;
    ImageView avatarView;
    TextView nameView;
    View nameLayout;
    ImageView statusIcon;
    TextView statusText;
    FlashView flashView;
    ImageView shadowView;
    VerticalMarqueeView marqueeView;
    FireWorkView fireWorkView;
    private CardInfoModel cardInfoModel;
    private volatile boolean isLogin = false;

    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bindData() runs here, before setCardInfoModel() can be called, so the view is complete
     * straight after inflation. Until a model is set, pingbacks carry an empty block value.
     */
    public LoginItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindData();
    }

    public void setCardInfoModel(CardInfoModel cardInfoModel) {
        this.cardInfoModel = cardInfoModel;
    }

    private void initViews() {
        setFocusable(true);
        // Operator builds make the card unfocusable, inflate a different layout and never create
        // the firework view.
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            setFocusable(false);
        }
        setClipChildren(false);
        setClipToPadding(false);
        setOnFocusChangeListener(this);
        View inflate = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.avatarView = (ImageView) inflate.findViewById(R.id.share_iv_new_vip_left_login_avatar);
        this.loginButton = (TextView) inflate.findViewById(R.id.share_btn_new_vip_left_login);
        this.loginTip = (TextView) inflate.findViewById(R.id.share_tv_new_vip_left_login_tip);
        this.nameView = (TextView) inflate.findViewById(R.id.share_tv_new_vip_left_login_name);
        this.nameLayout = inflate.findViewById(R.id.share_ll_new_vip_left_login_name);
        this.statusIcon = (ImageView) inflate.findViewById(R.id.share_iv_new_vip_left_login_status);
        this.statusText = (TextView) inflate.findViewById(R.id.share_tv_new_vip_left_login_status);
        this.flashView = (FlashView) inflate.findViewById(R.id.share_btn_new_vip_left_flash);
        this.shadowView = (ImageView) inflate.findViewById(R.id.share_iv_new_vip_left_login_shadow);
        this.vipStatusViewStub = (ViewStub) inflate.findViewById(R.id.share_vip_status_layout_viewstub);
        // fireWorkView stays null unless this check passes, so every later use of it is
        // null-guarded.
        if (!Project.getInstance().getBuild().isOperatorVersion() && FunctionModeTool.get().isSupportItemWaveAnim()) {
            this.fireWorkView = (FireWorkView) findViewById(R.id.share_view_new_vip_left_login_firework);
            this.fireWorkView.bindBounceTarget(this.loginButton);
            this.fireWorkView.setOnFireWorkAnimListener(new FireWorkView.FireWorkAnimListener() {
                @Override
                public void onAnimStart() {
                    LogUtils.d("LoginItemView", "onFireWorkAnim start");
                    if (LoginItemView.this.hasFocus() && LoginItemView.this.loginButton != null) {
                        LoginItemView.this.loginButton.setBackgroundResource(R.drawable.share_btn_corner_focus_bg);
                    }
                }

                @Override
                public void onAnimEnd() {
                    LogUtils.d("LoginItemView", "onFireWorkAnim end");
                    if (LoginItemView.this.hasFocus() && !LoginItemView.this.isLogin) {
                        LoginItemView.this.updateButtonFocus(true);
                        LoginItemView.this.startFlash();
                    }
                }
            });
        }
    }

    private int getLayoutId() {
        return Project.getInstance().getBuild().isOperatorVersion() ? R.layout.share_layout_new_vip_left_login_openapk : R.layout.share_layout_new_vip_left_login;
    }

    /**
     * Rebinding resets the background and icons to their unfocused look. Replaying the focus
     * change afterwards makes a focused card match the new login state.
     */
    public void notifyLoginStatusChange() {
        LogUtils.i("LoginItemView", "notifyLoginStatusChange, hasFocus: ", Boolean.valueOf(hasFocus()));
        bindData();
        if (hasFocus()) {
            onFocusChange(this, hasFocus());
        }
    }

    private void bindData() {
        this.isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        LogUtils.i("LoginItemView", "bindData, isLogin = ", Boolean.valueOf(this.isLogin));
        // Visibility codes used below: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE.
        if (this.isLogin) {
            // Logging in while the firework plays would leave the logged-out effect running over
            // the account layout.
            stopFireWorkAnim();
            boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
            boolean isTennisVip = GetInterfaceTools.getIGalaAccountManager().isTennisVip();
            boolean isTvDiamondVip = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
            setBackgroundColor(ResourceUtil.getColor(R.color.white_optical_10));
            this.loginButton.setVisibility(8);
            this.loginTip.setVisibility(8);
            this.nameLayout.setVisibility(0);
            this.nameView.setVisibility(0);
            this.statusText.setVisibility(0);
            // The status icon is chosen in priority order: an active membership, then tennis
            // membership (no icon), then an expired-member icon whose variant depends on the
            // overdue type.
            if (isVip) {
                if (isTvDiamondVip) {
                    this.statusIcon.setImageResource(R.drawable.vipinfo_icon_diamonds);
                } else {
                    this.statusIcon.setImageResource(R.drawable.vipinfo_icon_gold);
                }
                this.statusIcon.setVisibility(0);
            } else if (isTennisVip) {
                this.statusIcon.setVisibility(8);
            } else if (LoginStatusHelper.isVipUser()) {
                this.statusIcon.setVisibility(0);
                this.statusIcon.setImageResource(TextUtils.equals(GetInterfaceTools.getIGalaAccountManager().getCurrentTvOverdueType(), "54") ? R.drawable.vipinfo_icon_diamonds_overdue : R.drawable.vipinfo_icon_gold_overdue);
            } else if (LoginStatusHelper.isDiamondUser()) {
                this.statusIcon.setVisibility(8);
            } else {
                this.statusIcon.setVisibility(8);
            }
            if (TextUtils.isEmpty(LoginStatusHelper.getVipStatusText())) {
                this.statusIcon.setVisibility(8);
            } else {
                this.statusText.setText(LoginStatusHelper.getVipStatusText());
            }
            // Tennis members get the member avatar even though they get no status icon.
            this.avatarView.setImageResource((isVip || isTennisVip) ? R.drawable.share_vipinfo_ic_head_vip : R.drawable.share_vipinfo_ic_head_normal);
            this.nameView.setText(LoginStatusHelper.getUserDisplayName());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account page opens only when the dynamic flag is on, but the click
                    // pingback is sent either way.
                    boolean isOpen = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getTabMineMyAccount();
                    LogUtils.i("LoginItemView", "click user TabMineMyAccount, enableTabMineMyAccount = ", Boolean.valueOf(isOpen));
                    if (isOpen) {
                        ARouter.getInstance().build("/web/common").withInt("currentPageType", 19).navigation(LoginItemView.this.getContext());
                    }
                    LoginItemView.this.sendMyAccountPingBack();
                }
            });
            return;
        } else if (Project.getInstance().getBuild().isOperatorVersion()) {
            this.avatarView.setImageResource(R.drawable.share_vipinfo_ic_head_normal);
            return;
        } else {
            setBackgroundColor(0);
            this.loginButton.setVisibility(0);
            this.loginTip.setVisibility(0);
            this.nameLayout.setVisibility(8);
            this.statusText.setVisibility(8);
            if (this.marqueeView != null) {
                this.marqueeView.setVisibility(8);
            }
            this.loginButton.setText("\u7acb\u5373\u767b\u5f55");
            this.loginTip.setText(GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginIntroDesc());
            this.avatarView.setImageResource(R.drawable.share_vipinfo_ic_head_normal);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("LoginItemView", "goto login page");
                    GetInterfaceTools.getLoginProvider().startLoginActivity(LoginItemView.this.getContext(), "tab_mine", 2);
                    LoginItemView.this.sendLoginClickPingBack();
                }
            });
            return;
        }
    }

    private void sendMyAccountPingBack() {
        String block = "";
        if (this.cardInfoModel != null) {
            block = "card_" + this.cardInfoModel.getName();
        }
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "tab_\u6211\u7684").add("block", block).add("rseat", "\u6211\u7684\u8d26\u53f7").add("r", "\u6211\u7684\u8d26\u53f7");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.d("LoginItemView", "onFocusChange, isLogin = ", Boolean.valueOf(this.isLogin), ", hasFocus = ", Boolean.valueOf(hasFocus));
        float targetScale;
        // When logged in, the whole card zooms. When logged out, only the login button zooms.
        if (this.isLogin) {
            // The button is hidden when logged in, but its scale and tags are still reset so that
            // a later logout starts unscaled.
            updateButtonFocus(false);
            boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
            boolean isTennisVip = GetInterfaceTools.getIGalaAccountManager().isTennisVip();
            boolean isTvDiamondVip = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
            if (hasFocus) {
                this.shadowView.setVisibility(0);
                this.avatarView.setImageResource((isVip || isTennisVip) ? R.drawable.share_vipinfo_ic_head_vip_focused : R.drawable.share_vipinfo_ic_head_focused);
                this.statusText.setTextColor(ResourceUtil.getColor(R.color.color_f8f8f8));
                if (this.marqueeView != null) {
                    this.marqueeView.setTextColor(ResourceUtil.getColor(R.color.color_f8f8f8));
                }
                if (isVip) {
                    if (isTvDiamondVip) {
                        this.statusIcon.setImageResource(R.drawable.vipinfo_icon_diamonds_focus);
                    } else {
                        this.statusIcon.setImageResource(R.drawable.vipinfo_icon_gold_focus);
                    }
                } else {
                    this.statusIcon.setImageResource(TextUtils.equals(GetInterfaceTools.getIGalaAccountManager().getCurrentTvOverdueType(), "54") ? R.drawable.vipinfo_icon_diamonds_focus : R.drawable.vipinfo_icon_gold_focus);
                }
                setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
                // The focus_start_scale and focus_end_scale tags record the zoom direction. The
                // check below reads the last target to avoid restarting a zoom-in that is already
                // done or running, for example when notifyLoginStatusChange() replays focus.
                if (getTag(R.id.focus_end_scale) != null) {
                    targetScale = ((Float) getTag(R.id.focus_end_scale)).floatValue();
                } else {
                    targetScale = 1.0f;
                }
                // Already zoomed in, or the zoom-in is in progress
                if ((1.1f == getScaleX() && 1.1f != 1.0d && targetScale != 1.0d) || (targetScale == 1.1f && AnimationUtil.isZoomStarted(this))) {
                    return;
                }
                setTag(R.id.focus_start_scale, Float.valueOf(1.0f));
                setTag(R.id.focus_end_scale, Float.valueOf(1.1f));
            } else {
                this.shadowView.setVisibility(4);
                this.avatarView.setImageResource(!isVip && !isTennisVip ? R.drawable.share_vipinfo_ic_head_normal : R.drawable.share_vipinfo_ic_head_vip);
                this.statusText.setTextColor(ResourceUtil.getColor(R.color.color_b2b2b2));
                if (this.marqueeView != null) {
                    this.marqueeView.setTextColor(ResourceUtil.getColor(R.color.color_b2b2b2));
                }
                if (isVip) {
                    if (isTvDiamondVip) {
                        this.statusIcon.setImageResource(R.drawable.vipinfo_icon_diamonds);
                    } else {
                        this.statusIcon.setImageResource(R.drawable.vipinfo_icon_gold);
                    }
                } else {
                    this.statusIcon.setImageResource(TextUtils.equals(GetInterfaceTools.getIGalaAccountManager().getCurrentTvOverdueType(), "54") ? R.drawable.vipinfo_icon_diamonds_overdue : R.drawable.vipinfo_icon_gold_overdue);
                }
                setBackgroundColor(ResourceUtil.getColor(R.color.white_optical_10));
                setTag(R.id.focus_start_scale, Float.valueOf(1.1f));
                setTag(R.id.focus_end_scale, Float.valueOf(1.0f));
            }
            // Zooming in takes 300 ms and zooming out 200 ms, both between 1.0 and 1.1.
            AnimationUtil.zoomAnimation(this, hasFocus, 1.1f, hasFocus ? 300 : 200, false, null);
        } else {
            setBackgroundColor(0);
            this.shadowView.setVisibility(4);
            // While the firework is running, only the button background follows focus. The zoom
            // and flash are left to the firework's onAnimEnd callback.
            if (this.fireWorkView == null || !this.fireWorkView.isAnimatorRunning()) {
                updateButtonFocus(hasFocus);
                // The flash only starts when the function mode supports it. Otherwise losing or
                // lacking focus both end in a delayed stop.
                if (hasFocus && FunctionModeTool.get().isSupportTopBarFlashy()) {
                    startFlash();
                    return;
                } else {
                    stopFlashDelayed();
                    return;
                }
            }
            LogUtils.d("LoginItemView", "fireWorkView is running");
            this.loginButton.setBackgroundResource(hasFocus ? R.drawable.share_btn_corner_focus_bg : R.drawable.share_btn_corner_linear_bg);
        }
    }

    /**
     * Same zoom-guard scheme as the logged-in branch of onFocusChange(), but with the tags stored
     * on the login button.
     */
    private void updateButtonFocus(boolean hasFocus) {
        float targetScale;
        if (this.loginButton != null) {
            if (hasFocus) {
                this.loginButton.setBackgroundResource(R.drawable.share_btn_corner_focus_bg);
                if (this.loginButton.getTag(R.id.focus_end_scale) != null) {
                    targetScale = ((Float) this.loginButton.getTag(R.id.focus_end_scale)).floatValue();
                } else {
                    targetScale = 1.0f;
                }
                if ((1.1f == this.loginButton.getScaleX() && 1.1f != 1.0d && targetScale != 1.0d) || (targetScale == 1.1f && AnimationUtil.isZoomStarted(this.loginButton))) {
                    return;
                }
                this.loginButton.setTag(R.id.focus_start_scale, Float.valueOf(1.0f));
                this.loginButton.setTag(R.id.focus_end_scale, Float.valueOf(1.1f));
            } else {
                this.loginButton.setBackgroundResource(R.drawable.share_btn_corner_linear_bg);
                this.loginButton.setTag(R.id.focus_start_scale, Float.valueOf(1.1f));
                this.loginButton.setTag(R.id.focus_end_scale, Float.valueOf(1.0f));
            }
            AnimationUtil.zoomAnimation(this.loginButton, hasFocus, 1.1f, hasFocus ? 300 : 200, false, null);
        }
    }

    private void sendLoginClickPingBack() {
        LogUtils.d("LoginItemView", "sendLoginClickPingBack");
        String block = "";
        if (this.cardInfoModel != null) {
            block = "card_" + this.cardInfoModel.getName();
        }
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rt", "i").add("rpage", "tab_\u6211\u7684").add("block", block).add("rseat", "\u767b\u5f55").add("r", "H5_\u767b\u5f55");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void startFlash() {
        if (this.flashView == null) {
            // Looks the view up again if the field was never set, then resets its translation so
            // each flash starts from its origin.
            this.flashView = (FlashView) findViewById(R.id.share_btn_new_vip_left_flash);
        }
        this.flashView.setTranslationX(0.0f);
        this.flashView.setTranslationY(0.0f);
        this.flashView.startAnimation();
    }

    private void stopFlashDelayed() {
        if (this.flashView != null) {
            // The stop is posted 60 ms later rather than done at once. A startFlash() within that
            // window is still cancelled when the runnable fires.
            this.flashView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginItemView.this.flashView.stopAnimation();
                }
            }, 60);
        }
    }

    private void unbindFlash() {
        if (this.flashView != null) {
            this.flashView.unBindAnimation();
        }
    }

    /**
     * The firework only plays on an unfocused card. A focused card shows the flash instead.
     */
    private void startFireWorkAnim() {
        if (!hasFocus() && this.fireWorkView != null) {
            this.fireWorkView.startAnim();
        }
    }

    private void stopFireWorkAnim() {
        if (this.fireWorkView != null) {
            this.fireWorkView.stopAnim();
        }
    }

    private void unbindFireWorkAnim() {
        if (this.fireWorkView != null) {
            this.fireWorkView.unbindAnim();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        // Left is always consumed, whatever super returned, and answered
        // with a shake. The shake targets the whole card when
        // logged in and the button otherwise.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (this.flashView != null && this.flashView.isFlashing()) {
                this.flashView.stopAnimation();
            }
            AnimationUtil.shakeAnimation(getContext(), this.isLogin ? this : this.loginButton, View.FOCUS_LEFT);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBind(Object model) {
        // Only the login flag is refreshed here, not the views, so onShow() decides on the
        // firework from the current account state.
        this.isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(getContext());
        if (this.shadowView != null) {
            this.shadowView.setImageResource(R.drawable.share_vipinfo_shadow_bg);
        }
        if (this.flashView != null) {
            this.flashView.onBind(model);
        }
    }

    @Override
    public void onUnbind(Object model) {
        if (this.shadowView != null) {
            this.shadowView.setImageResource(0);
        }
        unbindFlash();
        unbindFireWorkAnim();
        if (this.avatarView != null) {
            this.avatarView.setImageResource(0);
        }
        if (this.flashView != null) {
            this.flashView.onUnbind(model);
        }
    }

    @Override
    public void onShow(Object model) {
        if (!this.isLogin) {
            startFireWorkAnim();
        }
        if (this.flashView != null) {
            this.flashView.onShow(model);
        }
    }

    @Override
    public void onHide(Object model) {
        stopFlashDelayed();
        stopFireWorkAnim();
        if (this.flashView != null) {
            this.flashView.onHide(model);
        }
    }
}
