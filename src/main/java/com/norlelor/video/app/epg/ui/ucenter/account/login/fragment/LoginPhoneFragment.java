package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.app.epg.ui.ucenter.account.login.DialogProvider;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardNum;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.SMSInputCurorView;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.TextConfirmDialog;
import com.norlelor.video.lib.share.common.widget.albumlist.CursorTextView;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerPlayer;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerSession;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Phone-number login screen. close() shows phone-entry mode with the two switch buttons, and
 * setEnabled() shows SMS-code mode with the code field and smsButton. The CustomerSession
 * callbacks below fill in and switch these views.
 */
public class LoginPhoneFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, CustomerSession {
    private RelativeLayout clipPage;
    private RelativeLayout clipLayout;
    private LoginKeyboardNum numKeyboard;
    private TextView smsTipsText;
    private Button toPasswordButton;
    private Button toMessageButton;
    private TextView smsButton;
    private TextView titleText;
    private ImageView okImage;
    private SMSInputCurorView smsCursorView;
    private CursorTextView cursorText;
    private View phoneLayout;
    private View smsLayout;
    private GlobalDialog smsDelayDialog;
    private GlobalDialog privacyDialog;
    private GlobalDialog agreementDialog;
    private View rootView;
    private DialogProvider loginHost;
    private ProgressBarGlobal loadingProgress;
    private CustomerPlayer presenter;
    /**
     * Records which button was clicked last so resume() can give that button focus again. NONE
     * sends focus to the first number key.
     */
    private STATUS status = STATUS.NONE;
    private LoginKeyboardError errorView;
    private View loadingView;

    /**
     * Sends the back pingback once per press: only the ACTION_DOWN of KEYCODE_BACK counts,
     * and a repeat count of 0 skips auto-repeats while the key is held. Returning false leaves the
     * key unconsumed, so the dialog's own back handling still runs.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "back", "privacy", pageName);
            }
            return false;
        }
    };

    private LoginKeyboardListener keyboardListener = new LoginKeyboardListener() {
        @Override
        public void onInput(String name) {
            presenter.play(name);
        }

        @Override
        public void onSwitchToMark() {
        }

        @Override
        public void onSwitchToT9() {
        }

        @Override
        public void onDelete() {
            presenter.next();
        }

        @Override
        public void onClear() {
            presenter.load();
        }
    };

    /**
     * One listener is shared by all three animations in setEnabled(true), so each callback runs
     * three times per switch. Every end posts its own 500 ms runnable that turns clipping off
     * again.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (LoginPhoneFragment.this.okImage.getVisibility() == View.VISIBLE) {
                LoginPhoneFragment.this.okImage.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LoginPhoneFragment.this.okImage.setVisibility(View.VISIBLE);
            LoginPhoneFragment.this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginPhoneFragment.this.setVisible(false);
                }
            }, 500);
        }
    };

    enum STATUS {
        NONE, TOMSG, TOPASS
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DialogProvider or this cast throws ClassCastException.
        // The presenter is created here, before onCreate and onCreateView call it.
        this.loginHost = ((DialogProvider) activity);
        if (this.loginHost != null) {
            this.presenter = GetInterfaceTools.getCustomerLoginProvider().createSession(this, getArguments());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter.restore(getArguments());
        this.presenter.playWith(this.pageName, this.pingbackFlag, this.pingbackExtra);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.epg_fragment_phone_login, null);
        this.smsCursorView = ((SMSInputCurorView) this.rootView.findViewById(R.id.epg_phonelogin_sms_cursor));
        this.smsButton = ((TextView) this.rootView.findViewById(R.id.epg_phonelogin_sms_btn));
        this.smsTipsText = ((TextView) this.rootView.findViewById(R.id.epg_phonelogin_smstips));
        this.clipLayout = ((RelativeLayout) this.rootView.findViewById(R.id.epg_phonelogin_clip_layout));
        this.clipPage = ((RelativeLayout) this.rootView.findViewById(R.id.epg_phonelogin_clip_page));
        this.toMessageButton = ((Button) this.rootView.findViewById(R.id.epg_btn_to_message));
        this.toPasswordButton = ((Button) this.rootView.findViewById(R.id.epg_btn_to_password));
        this.titleText = ((TextView) this.rootView.findViewById(R.id.epg_phonelogin_title));
        this.cursorText = ((CursorTextView) this.rootView.findViewById(R.id.epg_phonelogin_cursor));
        this.numKeyboard = ((LoginKeyboardNum) this.rootView.findViewById(R.id.epg_phonelogin_keyboard));
        this.okImage = ((ImageView) this.rootView.findViewById(R.id.epg_phonelogin_ok));
        this.phoneLayout = this.rootView.findViewById(R.id.epg_phonelogin_phone_layout);
        this.smsLayout = this.rootView.findViewById(R.id.epg_phonelogin_sms_layout);
        this.errorView = ((LoginKeyboardError) this.rootView.findViewById(R.id.epg_keyboard_login_error));
        // Every view field is bound before the presenter calls below, because the callback methods
        // null-check these fields and otherwise skip their work.
        this.numKeyboard.setLoginKeyboardListenter(this.keyboardListener);
        this.presenter.pause();
        this.presenter.update();
        this.presenter.rewind();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        if (this.presenter != null) {
            this.presenter.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        AnimationUtil.clickScaleAnimation(v);
        int id = v.getId();
        if (id == R.id.epg_btn_to_message) {
            // status is set before the presenter call so a later resume() restores focus to this
            // button.
            this.status = STATUS.TOMSG;
            this.presenter.previous();
        } else if (id == R.id.epg_btn_to_password) {
            this.status = STATUS.TOPASS;
            this.presenter.open();
        } else if (id == R.id.epg_phonelogin_sms_btn) {
            this.presenter.finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
    }

    @Override
    public boolean onKey(View rootView, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled. Each DPAD key shakes the view in the matching View.FOCUS_* direction.
        // The left and right cases match the directions pinned to the view itself in close() and
        // setEnabled(), where focus cannot move.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int id = rootView.getId();
            if (id == R.id.epg_btn_to_message) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_RIGHT);
                        break;
                }
            } else if (id == R.id.epg_btn_to_password) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_RIGHT);
                        break;
                }
            } else if (id == R.id.epg_phonelogin_sms_btn) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_UP);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(this.activity, rootView, View.FOCUS_RIGHT);
                        break;
                }
            }
        }
        // The key is never consumed, so normal focus search still runs after the shake.
        return false;
    }

    @Override
    public void setSource(String sessionText) {
        if (this.cursorText != null) {
            this.cursorText.setHint(sessionText);
            // HideReturnsTransformationMethod shows the typed characters as plain text, not
            // masked.
            this.cursorText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.cursorText.startCursor(650);
        }
    }

    @Override
    public void setName(String sessionName) {
        if (this.cursorText != null) {
            this.cursorText.setText(sessionName);
        }
    }

    @Override
    public String getSessionId() {
        // Returns the entered phone number, or null before onCreateView. open(), restoreState()
        // and the SMS tip in agreePrivacy() read it.
        return this.cursorText != null ? this.cursorText.getText().toString() : null;
    }

    @Override
    public void showError(String sessionTip) {
        // A null tip leaves the error view untouched. An empty tip hides it with INVISIBLE, which
        // keeps its layout space so the keyboard does not shift.
        if ((this.errorView != null) && (sessionTip != null)) {
            this.errorView.setVisibility(sessionTip.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            if (!StringUtils.isEmpty(sessionTip)) {
                // The old text is read before setText below. The same message twice in a row would
                // otherwise give no visible change, so it shakes instead.
                String oldText = this.errorView.getText();
                if ((!StringUtils.isEmpty(oldText)) && (oldText.equals(sessionTip))) {
                    AnimationUtils.shakeAnimation(this.activity, this.errorView, View.FOCUS_LEFT);
                }
            }
            this.errorView.setText(sessionTip);
        }
    }

    @Override
    public void reset() {
        if ((this.errorView != null) && (this.errorView.getVisibility() == View.VISIBLE)) {
            this.errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Privacy dialog for a number that is not yet registered. Agreeing dismisses it and then
     * switches to SMS mode through agreePrivacy(). Cancel only dismisses it.
     */
    @Override
    public void begin() {
        this.privacyDialog = this.loginHost.createDialog("尚未注册，请您阅读并同意", "注册并同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneFragment.this.loginHost.dismissDialog(LoginPhoneFragment.this.privacyDialog);
                LoginPhoneFragment.this.agreePrivacy();
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "agree", "privacy", LoginPhoneFragment.this.pageName);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "disagree", "privacy", LoginPhoneFragment.this.pageName);
                LoginPhoneFragment.this.loginHost.dismissDialog(LoginPhoneFragment.this.privacyDialog);
            }
        }, new TextConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/web/common").withInt("currentPageType", 11).navigation(LoginPhoneFragment.this.privacyDialog.getContext());
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "privacy", "privacy", LoginPhoneFragment.this.pageName);
            }
        }, false, true, "《用户协议》、《隐私政策》");
        this.privacyDialog.setOnKeyListener(this.dialogKeyListener);
        this.privacyDialog.show();
    }

    @Override
    public void open() {
        if (this.loginHost != null) {
            PassLoginFragment fragment = new PassLoginFragment();
            Bundle bundle = getArguments();
            // Passes the phone number to the password screen under KEY_LOGIN_PHONE.
            bundle.putString("KEY_LOGIN_PHONE", getSessionId());
            fragment.setArguments(bundle);
            this.loginHost.addFragment(fragment, getArguments());
        }
    }

    @Override
    public void clear() {
        if (this.smsCursorView != null) {
            this.smsCursorView.startCursor(650);
            this.smsCursorView.setText("");
        }
    }

    @Override
    public String getSessionKey() {
        return this.smsCursorView != null ? this.smsCursorView.getText().toString() : null;
    }

    @Override
    public void restoreState(Bundle sessionBundle) {
        if (this.loginHost != null) {
            ImageCodeLoginFragment fragment = new ImageCodeLoginFragment();
            Bundle bundle = getArguments();
            if (sessionBundle != null) {
                // sessionBundle is merged first so the phone number and KEY_PAGE_FROM = 1 written
                // below replace any same-named keys it carries.
                bundle.putAll(sessionBundle);
            }
            bundle.putString("KEY_LOGIN_PHONE", getSessionId());
            bundle.putInt("KEY_PAGE_FROM", 1);
            fragment.setArguments(bundle);
            this.loginHost.addFragment(fragment, bundle);
        }
    }

    @Override
    public void openWith(String sessionText) {
        if (this.smsButton != null) {
            this.smsButton.setText(sessionText);
        }
    }

    @Override
    public void closeWith(String sessionText) {
        if (this.smsCursorView != null) {
            this.smsCursorView.setText(sessionText);
        }
    }

    @Override
    public void setEnabled(boolean sessionEnable) {
        // Switches to SMS-code mode. The switch buttons and phone layout are hidden first. With
        // sessionEnable false the views change at once with no animation.
        TranslateAnimation l2regisfilm = null;
        TranslateAnimation r2regregisfilm = null;
        TranslateAnimation l2regrfilm = null;
        this.toMessageButton.setVisibility(View.INVISIBLE);
        this.toPasswordButton.setVisibility(View.INVISIBLE);
        this.phoneLayout.setVisibility(View.INVISIBLE);
        if (sessionEnable) {
            // Widths are read at call time, so a view that is not laid out yet reports 0 and does
            // not move. Example: phoneLayout 600 px wide slides from 0 to -600 over 400 ms, while
            // smsLayout comes in from its own width on the right and smsTipsText from the left.
            l2regisfilm = new TranslateAnimation(0.0F, -this.phoneLayout.getWidth(), 0.0F, 0.0F);
            l2regisfilm.setDuration(400L);
            l2regisfilm.setAnimationListener(this.animationListener);
            r2regregisfilm = new TranslateAnimation(-this.smsTipsText.getWidth(), 0.0F, 0.0F, 0.0F);
            r2regregisfilm.setDuration(400L);
            r2regregisfilm.setAnimationListener(this.animationListener);
            l2regrfilm = new TranslateAnimation(this.smsLayout.getWidth(), 0.0F, 0.0F, 0.0F);
            l2regrfilm.setDuration(400L);
            l2regrfilm.setAnimationListener(this.animationListener);
        }
        if ((l2regisfilm != null) && (r2regregisfilm != null) && (l2regrfilm != null)) {
            this.phoneLayout.startAnimation(l2regisfilm);
            this.smsTipsText.startAnimation(r2regregisfilm);
            this.smsLayout.startAnimation(l2regrfilm);
        }
        this.phoneLayout.setVisibility(View.INVISIBLE);
        this.smsTipsText.setVisibility(View.VISIBLE);
        this.smsLayout.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.VISIBLE);
        this.smsButton.setOnClickListener(this);
        this.smsButton.setOnFocusChangeListener(this);
        // In SMS mode focus can leave the keyboard upward to smsButton but not downward. smsButton
        // pins left, up and right to itself, so down is its only exit.
        this.numKeyboard.isFocusCanUp(true);
        this.numKeyboard.isFocusCanDown(false);
        this.smsButton.setNextFocusLeftId(this.smsButton.getId());
        this.smsButton.setNextFocusUpId(this.smsButton.getId());
        this.smsButton.setNextFocusRightId(this.smsButton.getId());
        this.smsButton.setOnKeyListener(this);
    }

    /**
     * Returns to phone-entry mode, the reverse of setEnabled(). Focus leaves the keyboard downward
     * to the two buttons, and their left and right point at themselves.
     */
    @Override
    public void close() {
        this.smsTipsText.setVisibility(View.INVISIBLE);
        this.smsLayout.setVisibility(View.INVISIBLE);
        this.toMessageButton.setVisibility(View.VISIBLE);
        this.toPasswordButton.setVisibility(View.VISIBLE);
        this.phoneLayout.setVisibility(View.VISIBLE);
        this.titleText.setVisibility(View.VISIBLE);
        this.toMessageButton.setOnClickListener(this);
        this.toPasswordButton.setOnClickListener(this);
        this.toMessageButton.setOnFocusChangeListener(this);
        this.toPasswordButton.setOnFocusChangeListener(this);
        this.numKeyboard.isFocusCanUp(false);
        this.numKeyboard.isFocusCanDown(true);
        this.toMessageButton.setNextFocusLeftId(this.toMessageButton.getId());
        this.toMessageButton.setNextFocusRightId(this.toMessageButton.getId());
        this.toPasswordButton.setNextFocusLeftId(this.toPasswordButton.getId());
        this.toPasswordButton.setNextFocusRightId(this.toPasswordButton.getId());
        this.toMessageButton.setOnKeyListener(this);
        this.toPasswordButton.setOnKeyListener(this);
    }

    public void submitLogin() {
        this.presenter.close();
    }

    @Override
    public void start() {
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    @Override
    public void stop() {
        this.agreementDialog = this.loginHost.createDialog("请您阅读并同意", "同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneFragment.this.agreePrivacy();
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "agree", "privacy", LoginPhoneFragment.this.pageName);
                LoginPhoneFragment.this.loginHost.dismissDialog(LoginPhoneFragment.this.agreementDialog);
            }
        }, "不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "disagree", "privacy", LoginPhoneFragment.this.pageName);
                LoginPhoneFragment.this.loginHost.dismissDialog(LoginPhoneFragment.this.agreementDialog);
            }
        }, new TextConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/web/common").withInt("currentPageType", 11).navigation(LoginPhoneFragment.this.agreementDialog.getContext());
                AccountStatisticsManager.getInstance().sendClickPingback("privacy", "privacy", "privacy", LoginPhoneFragment.this.pageName);
            }
        }, false, true, "《用户协议》、《隐私政策》");
        this.agreementDialog.setOnKeyListener(this.dialogKeyListener);
        this.agreementDialog.show();
    }

    @Override
    public void setTag(String sesionCallBackKey) {
        if (this.smsTipsText != null) {
            this.smsTipsText.setText(sesionCallBackKey);
        }
    }

    @Override
    public void pauseSession() {
        this.numKeyboard.setDefaultFocus();
    }

    @Override
    public void setAction(String sessionActionGetTime) {
    }

    @Override
    public void resume() {
        // Restores focus from the last button clicked. This is also the only place status is read
        // within this class.
        switch (this.status) {
            case NONE:
                if (this.numKeyboard != null) {
                    this.numKeyboard.setNum1Focus();
                }
                break;
            case TOMSG:
                if (this.toMessageButton != null) {
                    this.toMessageButton.requestFocus();
                }
                break;
            case TOPASS:
                if (this.toPasswordButton != null) {
                    this.toPasswordButton.requestFocus();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void cancel() {
        // Acts only when the check mark is not already visible, so focus moves to the message
        // button once per change.
        if ((this.okImage != null) && (this.okImage.getVisibility() != View.VISIBLE)) {
            this.okImage.setVisibility(View.VISIBLE);
            this.toMessageButton.requestFocus();
        }
    }

    @Override
    public void flush() {
        if ((this.okImage != null) && (this.okImage.getVisibility() == View.VISIBLE)) {
            this.okImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void sync() {
        // SMS-delay prompt. "再等等" only dismisses it. "不等了" dismisses, then calls presenter.reset()
        // and presenter.release() in that order. No key listener is set here, so back sends no
        // pingback.
        this.smsDelayDialog = this.loginHost.createDialog("验证码短信可能略有延迟，要再等等吗？", "再等等", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneFragment.this.loginHost.dismissDialog(LoginPhoneFragment.this.smsDelayDialog);
            }
        }, "不等了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneFragment.this.loginHost.dismissDialog(LoginPhoneFragment.this.smsDelayDialog);
                LoginPhoneFragment.this.presenter.reset();
                LoginPhoneFragment.this.presenter.release();
            }
        }, new TextConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }, false, false, null);
        this.smsDelayDialog.show();
    }

    @Override
    public void setSessionKey(String mSessionKey) {
        if (this.titleText != null) {
            this.titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
            this.titleText.setText(mSessionKey);
        }
    }

    private void agreePrivacy() {
        // setMuted(true) and finish() below are called directly. The view switch is posted through
        // handler, not run inline.
        this.presenter.setMuted(true);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Clipping is turned on before setEnabled(true) starts the slides, and the
                // animation listener turns it off again. clear() empties the code field after the
                // switch.
                LoginPhoneFragment.this.setVisible(true);
                LoginPhoneFragment.this.setSessionKey("短信验证码注册");
                LoginPhoneFragment.this.pauseSession();
                LoginPhoneFragment.this.reset();
                LoginPhoneFragment.this.setEnabled(true);
                LoginPhoneFragment.this.clear();
                // Example: phone "12345678901" gives "已发送短信验证码至：12345678901".
                LoginPhoneFragment.this.setTag("已发送短信验证码至：" + LoginPhoneFragment.this.getSessionId());
                LoginPhoneFragment.this.presenter.seekTo(1);
            }
        });
        this.presenter.finish();
        AccountStatisticsManager.getInstance().sendClickPingbackWithFlag("tv_login", "msg_sign", true, this.pageName);
    }

    // Inflates the loading overlay on first use.
    private boolean ensureLoadingView() {
        // A ViewStub inflates only once and is then removed from the hierarchy. The inflated view
        // is kept in loadingView, so the stub id is looked up only on first use.
        if (this.loadingView == null) {
            this.loadingView = ((ViewStub) this.rootView.findViewById(R.id.epg_login_keyboard_loading_id)).inflate();
            this.loadingProgress = ((ProgressBarGlobal) this.loadingView.findViewById(R.id.share_progress_image));
            this.loadingView.setBackgroundColor(ResourceUtil.getColor(R.color.login_keyboard_loading_bg_color));
            this.loadingProgress.init(0);
        }
        return true;
    }

    @Override
    public void hideLoading() {
        if (ensureLoadingView()) {
            // The progress animation is stopped before the overlay is hidden. Calling this before
            // showLoading() still inflates the overlay.
            this.loadingProgress.stop();
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (ensureLoadingView()) {
            // bringToFront lets the overlay cover siblings that were added after the stub.
            this.loadingView.bringToFront();
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingProgress.start();
        }
    }

    // Toggles child clipping on the page, its clip layout and the keyboard.
    @Override
    public void setVisible(boolean clip) {
        // true clips children during the slides in setEnabled(). false lets children draw past
        // their parents' bounds, such as the 1.1x focus zoom from onFocusChange.
        this.clipPage.setClipChildren(clip);
        this.clipPage.setClipToPadding(clip);
        this.clipLayout.setClipChildren(clip);
        this.clipLayout.setClipToPadding(clip);
        this.numKeyboard.setClipToPadding(clip);
        this.numKeyboard.setClipChildren(clip);
    }

    @Override
    public void focusMessageButton() {
        if (this.toMessageButton != null) {
            this.toMessageButton.requestFocus();
        }
    }

    @Override
    public void focusFirstNumKey() {
        if (this.numKeyboard != null) {
            this.numKeyboard.setNum1Focus();
        }
    }

    public STATUS getStatus() {
        return this.status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
