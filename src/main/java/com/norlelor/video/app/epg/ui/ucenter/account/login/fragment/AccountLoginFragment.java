package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginView;
import com.norlelor.video.app.epg.widget.GALAKeyboard;
import com.norlelor.video.app.epg.widget.WidgetTextListener;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.albumlist.CursorTextView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Login form for username, password and an optional verification code, driven by LoginPresenter
 * through the LoginView methods below. When the presenter is null, the form still shows but clicks
 * do nothing.
 */
public class AccountLoginFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, LoginView
{
    private View changeTabView;
    private View usernameView;
    private View passwordView;
    private View verifyCodeView;
    private CursorTextView usernameInput;
    private CursorTextView passwordInput;
    private CursorTextView verifyCodeInput;
    private TextView usernameLabel;
    private TextView passwordLabel;
    private TextView verifyCodeLabel;
    private View accountErrorView;
    private View passwordErrorView;
    private View verifyCodeErrorView;
    private ImageView verifyImage;
    private Button loginButton;
    private ProgressBarGlobal progressBar;
    private View rootView;
    private TextView changeTabText;
    private int successTarget;
    private LoginPresenter presenter;
    private GALAKeyboard keyboard;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The presenter is only created when a listener was set by the time of attach. Without
        // one, presenter stays null and every presenter call below is skipped.
        if (listener != null)
        {
            presenter = new LoginPresenter(this, loginMode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        if (b != null)
        {
            // Falls back to -1 when the arguments carry no "succ_to" entry.
            successTarget = b.getInt("succ_to", -1);
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so layout params on the XML root are not resolved against the
        // container. This is why InflateParams is suppressed.
        this.rootView = inflater.inflate(R.layout.epg_fragment_comm_login, null);
        // Order matters: the next three helpers read the fields findViews assigns, and the
        // presenter starts only after hints, focus links and listeners are in place.
        findViews();
        initTextAndHints();
        setNextFocusIds();
        setListeners();

        if (presenter != null)
        {
            presenter.setTitle(pageName);
            presenter.init();
            presenter.start();
            presenter.sendPingback("account", "tvlogin");
        }

        return this.rootView;
    }

    private void setListeners()
    {
        this.changeTabView.setOnFocusChangeListener(this);
        this.usernameView.setOnFocusChangeListener(this);
        this.passwordView.setOnFocusChangeListener(this);
        this.verifyCodeView.setOnFocusChangeListener(this);
        this.verifyImage.setOnFocusChangeListener(this);
        this.loginButton.setOnFocusChangeListener(this);
        this.changeTabView.setOnClickListener(this);
        this.usernameView.setOnClickListener(this);
        this.passwordView.setOnClickListener(this);
        this.verifyCodeView.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.verifyImage.setOnClickListener(this);
    }

    /**
     * D-pad focus graph. Pointing a direction at the view itself pins focus, so that key does
     * nothing. Username and password go right to the change-tab view, and the lower rows go down
     * to the login button. Change-tab is pinned up, right and down.
     */
    private void setNextFocusIds()
    {
        this.usernameView.setNextFocusLeftId(this.usernameView.getId());
        this.usernameView.setNextFocusRightId(this.changeTabView.getId());
        this.usernameView.setNextFocusUpId(this.usernameView.getId());
        this.usernameView.setNextFocusDownId(this.passwordView.getId());
        this.passwordView.setNextFocusLeftId(this.passwordView.getId());
        this.passwordView.setNextFocusRightId(this.changeTabView.getId());
        this.passwordView.setNextFocusUpId(this.usernameView.getId());
        this.passwordView.setNextFocusDownId(this.loginButton.getId());
        this.verifyCodeView.setNextFocusLeftId(this.verifyCodeView.getId());
        this.verifyCodeView.setNextFocusRightId(this.verifyImage.getId());
        this.verifyCodeView.setNextFocusUpId(this.passwordView.getId());
        this.verifyCodeView.setNextFocusDownId(this.loginButton.getId());
        this.verifyImage.setNextFocusUpId(this.passwordView.getId());
        this.verifyImage.setNextFocusLeftId(this.verifyCodeView.getId());
        this.verifyImage.setNextFocusRightId(this.changeTabView.getId());
        this.verifyImage.setNextFocusDownId(this.loginButton.getId());
        this.changeTabView.setNextFocusDownId(this.changeTabView.getId());
        this.changeTabView.setNextFocusRightId(this.changeTabView.getId());
        this.changeTabView.setNextFocusUpId(this.changeTabView.getId());
    }

    /**
     * Error tips, the verification-code row and its image start INVISIBLE. They keep their
     * layout space, and the show*Error methods only reveal a tip that is in exactly this state.
     */
    private void initTextAndHints()
    {
        ((TextView)this.changeTabView.findViewById(R.id.epg_text_change_tab)).setText(getResString(R.string.RegisterTip));
        this.usernameLabel.setText(getResString(R.string.Account));
        this.passwordLabel.setText(getResString(R.string.Password));
        this.verifyCodeLabel.setText(getResString(R.string.Verifycode));
        this.usernameInput.setHint(getResString(R.string.InputAccountHint1));
        this.passwordInput.setHint(getResString(R.string.InputPasswordHint1));
        this.verifyCodeInput.setHint(getResString(R.string.InputVerifycodeHint1));
        this.usernameInput.setHintTextColor(getResColor(R.color.hot_search));
        this.passwordInput.setHintTextColor(getResColor(R.color.hot_search));
        this.verifyCodeInput.setHintTextColor(getResColor(R.color.hot_search));
        this.accountErrorView.setVisibility(View.INVISIBLE);
        this.passwordErrorView.setVisibility(View.INVISIBLE);
        this.verifyCodeErrorView.setVisibility(View.INVISIBLE);
        this.verifyCodeView.setVisibility(View.INVISIBLE);
        this.verifyImage.setVisibility(View.INVISIBLE);
        // A null transformation shows username and code as plain text. The password input's
        // transformation is left as the layout sets it.
        this.usernameInput.setTransformationMethod(null);
        this.verifyCodeInput.setTransformationMethod(null);
    }

    private void findViews()
    {
        this.changeTabView = this.rootView.findViewById(R.id.epg_view_change_tab);
        this.usernameView = this.rootView.findViewById(R.id.epg_input_username);
        this.passwordView = this.rootView.findViewById(R.id.epg_input_password);
        this.verifyCodeView = this.rootView.findViewById(R.id.epg_input_verification_code);
        this.accountErrorView = this.rootView.findViewById(R.id.epg_error_account);
        this.passwordErrorView = this.rootView.findViewById(R.id.epg_error_password);
        this.verifyCodeErrorView = this.rootView.findViewById(R.id.epg_error_verifycode);
        this.loginButton = ((Button)this.rootView.findViewById(R.id.epg_btn_login));
        this.verifyImage = ((ImageView)this.rootView.findViewById(R.id.epg_image_verify));
        this.keyboard = ((GALAKeyboard)this.rootView.findViewById(R.id.epg_keyboard_comm_login));
        // All three input boxes reuse the same child ids, so each label and cursor must be looked
        // up inside its own box, not from rootView.
        this.usernameLabel = ((TextView)this.usernameView.findViewById(R.id.epg_inputbox_tab));
        this.passwordLabel = ((TextView)this.passwordView.findViewById(R.id.epg_inputbox_tab));
        this.verifyCodeLabel = ((TextView)this.verifyCodeView.findViewById(R.id.epg_inputbox_tab));
        this.changeTabText = ((TextView)this.changeTabView.findViewById(R.id.epg_text_change_tab));
        this.usernameInput = ((CursorTextView)this.usernameView.findViewById(R.id.epg_inputbox_cursor));
        this.verifyCodeInput = ((CursorTextView)this.verifyCodeView.findViewById(R.id.epg_inputbox_cursor));
        this.passwordInput = ((CursorTextView)this.passwordView.findViewById(R.id.epg_inputbox_cursor));
        this.progressBar = ((ProgressBarGlobal)this.rootView.findViewById(R.id.epg_verify_pro_login));
        this.progressBar.init(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Keyboard focus is restored each time the fragment becomes visible again, before the base
        // class handles the change.
        if ((!hidden) && (this.keyboard != null))
        {
            this.keyboard.restoreFocus(101);
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are ignored entirely when no presenter was created in onAttach.
        if ((this.listener == null) || (this.presenter == null))
        {
            return;
        }

        int id = v.getId();

        if (id == R.id.epg_view_change_tab)
        {
            setBack(false);
            // The same arguments are passed on, so the register fragment receives the same
            // "succ_to" value.
            this.listener.addFragment(new RegisterFragment(), getArguments());
        }
        else if (id == R.id.epg_input_username)
        {
            this.presenter.onUsernameClick();
        }
        else if (id == R.id.epg_input_password)
        {
            this.presenter.onPasswordClick();
        }
        else if (id == R.id.epg_input_verification_code)
        {
            this.presenter.onVerifyCodeClick();
        }
        else if (id == R.id.epg_btn_login)
        {
            this.presenter.onLoginClick();
        }
        else if (id == R.id.epg_image_verify)
        {
            this.presenter.onVerifyImageClick();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        int id = view.getId();

        // Only the six views wired in setListeners react; focus changes from any other view are
        // ignored.
        if ((id != R.id.epg_input_username) && (id != R.id.epg_input_password) && (id != R.id.epg_input_verification_code) && (id != R.id.epg_image_verify) && (id != R.id.epg_btn_login) && (id != R.id.epg_view_change_tab))
        {
            return;
        }

        if ((id == R.id.epg_input_username) || (id == R.id.epg_input_password) || (id == R.id.epg_input_verification_code))
        {
            // A focused input gets its hint in gala_write; an unfocused one goes back to
            // hot_search, the color set in initTextAndHints.
            updateHintColor(id, hasFocus ? R.color.gala_write : R.color.hot_search);
        }

        if (id == R.id.epg_view_change_tab)
        {
            int colorId = hasFocus ? R.color.item_name_focus : R.color.change_tab_color_normal;
            this.changeTabText.setTextColor(getResColor(colorId));
        }

        // This must run before the zoom, so that the enlarged code row or image is drawn above its
        // siblings instead of under them.
        bringViewToFrontIfNeeded(view, id);
        // Scales to 1.02 on focus and back on loss, over 200.
        AnimationUtil.zoomAnimation(view, hasFocus, 1.02F, 200);
    }

    private void bringViewToFrontIfNeeded(View view, int viewId)
    {
        if ((viewId == R.id.epg_input_verification_code) || (viewId == R.id.epg_image_verify))
        {
            view.bringToFront();
        }
    }

    @Override
    public String getUsername()
    {
        return this.usernameInput.getText().toString();
    }

    @Override
    public String getPassword()
    {
        return this.passwordInput.getText().toString();
    }

    @Override
    public String getVerifyCode()
    {
        return this.verifyCodeInput.getText().toString();
    }

    @Override
    public void setKeyboardText(String text)
    {
        this.keyboard.updateTextBuffer(text);
    }

    @Override
    public void setKeyListener(WidgetTextListener keyListener)
    {
        this.keyboard.setKeyListener(keyListener);
    }

    @Override
    public void setConfirmTextAndDrawable(int textResId, int drawableResId)
    {
        this.keyboard.setConfirmTextAndDrawable(textResId, drawableResId);
    }

    @Override
    public void initKeyLayout(int keyboardLayoutId, int keyLayoutId)
    {
        this.keyboard.initKeyLayout(keyboardLayoutId, keyLayoutId);
    }

    @Override
    public void startUsernameCursor(long duration)
    {
        this.usernameInput.startCursor(duration);
    }

    @Override
    public void startPasswordCursor(long duration)
    {
        this.passwordInput.startCursor(duration);
    }

    @Override
    public void startVerifyCodeCursor(long duration)
    {
        this.verifyCodeInput.startCursor(duration);
    }

    @Override
    public void stopUsernameCursor()
    {
        this.usernameInput.stopCursor();
    }

    @Override
    public void stopPasswordCursor()
    {
        this.passwordInput.stopCursor();
    }

    @Override
    public void stopVerifyCodeCursor()
    {
        this.verifyCodeInput.stopCursor();
    }

    @Override
    public void setUsername(String username)
    {
        this.usernameInput.setText(username);
    }

    @Override
    public void setPassword(String password)
    {
        this.passwordInput.setText(password);
    }

    @Override
    public void setVerifyCode(String verifyCode)
    {
        this.verifyCodeInput.setText(verifyCode);
    }

    @Override
    public void showAccountError(boolean showIcon, String message)
    {
        if (this.accountErrorView != null)
        {
            // The tip is filled and shown only when it is INVISIBLE. While it is already
            // VISIBLE, a new message is dropped until hideAccountError runs; a GONE tip is
            // never shown here.
            int visibility = this.accountErrorView.getVisibility();
            boolean isInvisible = visibility == View.INVISIBLE;

            if (isInvisible)
            {
                ImageView accountErrorIcon = (ImageView)this.accountErrorView.findViewById(R.id.epg_error_tip_icon);
                TextView accountErrorMsg = (TextView)this.accountErrorView.findViewById(R.id.epg_error_tip_text);
                // An INVISIBLE icon keeps its space, so the message text does not shift when the
                // icon is off.
                accountErrorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
                accountErrorMsg.setText(message);
                this.accountErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPasswordError(boolean showIcon, String message)
    {
        if (this.passwordErrorView != null)
        {
            int visibility = this.passwordErrorView.getVisibility();
            boolean isInvisible = visibility == View.INVISIBLE;

            if (isInvisible)
            {
                ImageView passwordErrorIcon = (ImageView)this.passwordErrorView.findViewById(R.id.epg_error_tip_icon);
                TextView passwordErrorMsg = (TextView)this.passwordErrorView.findViewById(R.id.epg_error_tip_text);
                passwordErrorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
                passwordErrorMsg.setText(message);
                this.passwordErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showVerifyCodeError(boolean showIcon, String message)
    {
        if (this.verifyCodeErrorView != null)
        {
            int visibility = this.verifyCodeErrorView.getVisibility();
            boolean isInvisible = visibility == View.INVISIBLE;

            if (isInvisible)
            {
                ImageView verifyCodeErrorIcon = (ImageView)this.verifyCodeErrorView.findViewById(R.id.epg_error_tip_icon);
                TextView verifyCodeErrorMsg = (TextView)this.verifyCodeErrorView.findViewById(R.id.epg_error_tip_text);
                verifyCodeErrorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
                verifyCodeErrorMsg.setText(message);
                this.verifyCodeErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideAccountError()
    {
        // This resets to INVISIBLE, not GONE, so the next showAccountError passes its INVISIBLE check.
        if ((this.accountErrorView != null) && (this.accountErrorView.getVisibility() == View.VISIBLE))
        {
            this.accountErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hidePasswordError()
    {
        if ((this.passwordErrorView != null) && (this.passwordErrorView.getVisibility() == View.VISIBLE))
        {
            this.passwordErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideVerifyCodeError()
    {
        if ((this.verifyCodeErrorView != null) && (this.verifyCodeErrorView.getVisibility() == View.VISIBLE))
        {
            this.verifyCodeErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading()
    {
        if (this.progressBar != null)
        {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading()
    {
        // The progress bar is hidden as INVISIBLE, keeping its layout space.
        if ((this.progressBar != null) && (this.progressBar.getVisibility() == View.VISIBLE))
        {
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVerifyImage(Bitmap bmp)
    {
        if (this.verifyImage != null)
        {
            this.verifyImage.setImageBitmap(bmp);
        }
    }

    @Override
    public boolean isVerifyCodeVisible()
    {
        // The code counts as present only while its row is VISIBLE; it starts INVISIBLE in
        // initTextAndHints.
        return (this.verifyCodeView != null) && (this.verifyCodeView.getVisibility() == View.VISIBLE);
    }

    private void updateHintColor(int id, int colorId)
    {
        if (id == R.id.epg_input_username)
        {
            // The color is only switched while a hint text is set; the hints come from
            // initTextAndHints.
            String s = this.usernameInput.getHint().toString();

            if (!StringUtils.isEmpty(s))
            {
                this.usernameInput.setHintTextColor(getResColor(colorId));
            }
        }
        else if (id == R.id.epg_input_password)
        {
            String s = this.passwordInput.getHint().toString();

            if (!StringUtils.isEmpty(s))
            {
                this.passwordInput.setHintTextColor(getResColor(colorId));
            }
        }
        else if (id == R.id.epg_input_verification_code)
        {
            String s = this.verifyCodeInput.getHint().toString();

            if (!StringUtils.isEmpty(s))
            {
                this.verifyCodeInput.setHintTextColor(getResColor(colorId));
            }
        }
    }
}
