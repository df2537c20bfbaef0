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

import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.RegisterPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.RegisterView;
import com.norlelor.video.app.epg.widget.GALAKeyboard;
import com.norlelor.video.app.epg.widget.WidgetTextListener;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.albumlist.CursorTextView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Registration form for account, password, image verify code and message code, entered through an
 * on-screen keyboard. RegisterPresenter decides what is shown. This class renders the views,
 * forwards clicks, and styles focus.
 */
public class RegisterFragment extends BaseLoginFragment
        implements View.OnClickListener, View.OnFocusChangeListener, RegisterView {

    private GALAKeyboard keyboard;
    private CursorTextView accountCursorText;
    private CursorTextView verifyCodeCursorText;
    private CursorTextView passwordCursorText;
    private CursorTextView messageCodeCursorText;
    private ProgressBarGlobal verifyProgress;
    private TextView accountLabel;
    private TextView passwordLabel;
    private TextView verifyCodeLabel;
    private TextView messageCodeLabel;
    private TextView changeTabText;

    private ImageView verifyImage;

    private View rootView;
    private View accountErrorView;
    private View passwordErrorView;
    private View verifyCodeErrorView;
    private View messageErrorView;
    private View usernameInputView;
    private View passwordInputView;
    private View verifyCodeInputView;
    private View messageCodeInputView;
    private View changeTabView;

    private Button messageButton;
    private Button registerButton;

    private RegisterPresenter presenter;

    private int successTarget;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter exists only if activity is set once super.onAttach returns. Without
        // it, onCreateView skips keyboard, state and image setup, and onClick ignores every click.
        if (activity != null) {
            presenter = new RegisterPresenter(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing "succ_to" gives -1. With no arguments bundle at all, the field keeps its
            // default of 0, not -1.
            successTarget = bundle.getInt("succ_to", -1);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the layout root's own layout params are not
        // applied. The lint warning is suppressed for this.
        rootView = inflater.inflate(R.layout.epg_fragment_comm_register, null);
        // findViews must run first, because setTexts, setNextFocusIds and bindFocusListeners all
        // read the fields it fills.
        findViews();
        setTexts();
        setNextFocusIds();

        bindFocusListeners();
        if (null != presenter) {
            // The context is handed over before any other presenter call in this block.
            presenter.setContext(context);

            presenter.initKeyboard();
            presenter.loadInitialState();
            presenter.refreshVerifyImage();

            presenter.reportPageShow("account", "tvsignup", context);
        }
        return rootView;
    }

    /**
     * Every focusable control reports to this fragment, and onClick and onFocusChange dispatch on
     * view id. A control added to the layout must also be added here and to those switches.
     */
    private void bindFocusListeners() {
        changeTabView.setOnFocusChangeListener(this);
        usernameInputView.setOnFocusChangeListener(this);
        passwordInputView.setOnFocusChangeListener(this);
        verifyCodeInputView.setOnFocusChangeListener(this);
        messageCodeInputView.setOnFocusChangeListener(this);
        verifyImage.setOnFocusChangeListener(this);
        messageButton.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);

        changeTabView.setOnClickListener(this);
        usernameInputView.setOnClickListener(this);
        passwordInputView.setOnClickListener(this);
        verifyCodeInputView.setOnClickListener(this);
        messageCodeInputView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        verifyImage.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    /**
     * Pointing a direction at the view's own id pins focus there. Left never leaves an input box,
     * Up never leaves the username box, and the tab view keeps focus on Up, Right and Down. Left
     * from the tab view and all moves from the register button use the default focus search.
     */
    private void setNextFocusIds() {
        usernameInputView.setNextFocusLeftId(usernameInputView.getId());
        usernameInputView.setNextFocusRightId(changeTabView.getId());
        usernameInputView.setNextFocusUpId(usernameInputView.getId());
        usernameInputView.setNextFocusDownId(passwordInputView.getId());

        passwordInputView.setNextFocusLeftId(passwordInputView.getId());
        passwordInputView.setNextFocusRightId(changeTabView.getId());
        passwordInputView.setNextFocusUpId(usernameInputView.getId());
        passwordInputView.setNextFocusDownId(verifyCodeInputView.getId());

        verifyCodeInputView.setNextFocusLeftId(verifyCodeInputView.getId());
        verifyCodeInputView.setNextFocusRightId(verifyImage.getId());
        verifyCodeInputView.setNextFocusUpId(passwordInputView.getId());
        verifyCodeInputView.setNextFocusDownId(messageCodeInputView.getId());

        // Up from the image goes to the password box, one row above, not to the verify code box
        // beside it. Right goes to the tab view.
        verifyImage.setNextFocusUpId(passwordInputView.getId());
        verifyImage.setNextFocusLeftId(verifyCodeInputView.getId());
        verifyImage.setNextFocusRightId(changeTabView.getId());
        verifyImage.setNextFocusDownId(messageCodeInputView.getId());

        messageCodeInputView.setNextFocusLeftId(messageCodeInputView.getId());
        messageCodeInputView.setNextFocusRightId(messageButton.getId());
        messageCodeInputView.setNextFocusUpId(verifyCodeInputView.getId());
        messageCodeInputView.setNextFocusDownId(registerButton.getId());

        // The message button mirrors the image: Up skips its neighbour to the verify code row, and
        // Right goes to the tab view.
        messageButton.setNextFocusUpId(verifyCodeInputView.getId());
        messageButton.setNextFocusLeftId(messageCodeInputView.getId());
        messageButton.setNextFocusRightId(changeTabView.getId());
        messageButton.setNextFocusDownId(registerButton.getId());

        changeTabView.setNextFocusDownId(changeTabView.getId());
        changeTabView.setNextFocusRightId(changeTabView.getId());
        changeTabView.setNextFocusUpId(changeTabView.getId());
    }

    private void setTexts() {
        ((TextView) changeTabView.findViewById(R.id.epg_text_change_tab)).setText(getResString(R.string.LoginTip));
        accountLabel.setText(getResString(R.string.Account));
        passwordLabel.setText(getResString(R.string.Password));
        verifyCodeLabel.setText(getResString(R.string.Verifycode));
        messageCodeLabel.setText(getResString(R.string.IdentifyingCode));

        accountCursorText.setHint(getResString(R.string.InputAccountHint2));
        passwordCursorText.setHint(getResString(R.string.InputPasswordHint1));
        verifyCodeCursorText.setHint(getResString(R.string.InputVerifycodeHint1));
        messageCodeCursorText.setHint(getResString(R.string.InputMessagecodeHint1));

        accountCursorText.setHintTextColor(getResColor(R.color.hot_search));
        passwordCursorText.setHintTextColor(getResColor(R.color.hot_search));
        verifyCodeCursorText.setHintTextColor(getResColor(R.color.hot_search));
        messageCodeCursorText.setHintTextColor(getResColor(R.color.hot_search));

        // Every error view must start INVISIBLE, because each showXError only acts on a view that
        // is currently INVISIBLE. A view left VISIBLE or GONE here could never show its first
        // error.
        accountErrorView.setVisibility(View.INVISIBLE);
        passwordErrorView.setVisibility(View.INVISIBLE);
        verifyCodeErrorView.setVisibility(View.INVISIBLE);
        messageErrorView.setVisibility(View.INVISIBLE);

        // Only the password input keeps its masking transformation
        accountCursorText.setTransformationMethod(null);
        verifyCodeCursorText.setTransformationMethod(null);
        messageCodeCursorText.setTransformationMethod(null);
    }

    private void findViews() {
        changeTabView = rootView.findViewById(R.id.epg_view_change_tab_regist);
        usernameInputView = rootView.findViewById(R.id.epg_input_username_regist);
        passwordInputView = rootView.findViewById(R.id.epg_input_password_regist);
        verifyCodeInputView = rootView.findViewById(R.id.epg_input_verification_code_regist);
        messageCodeInputView = rootView.findViewById(R.id.epg_input_message_code);

        accountErrorView = rootView.findViewById(R.id.epg_error_account_regist);
        passwordErrorView = rootView.findViewById(R.id.epg_error_password_regist);
        verifyCodeErrorView = rootView.findViewById(R.id.epg_error_verifycode_regist);
        messageErrorView = rootView.findViewById(R.id.epg_error_message);

        registerButton = (Button) rootView.findViewById(R.id.epg_btn_regist);
        messageButton = (Button) rootView.findViewById(R.id.epg_btn_message);

        verifyImage = (ImageView) rootView.findViewById(R.id.epg_image_verify_regist);

        keyboard = (GALAKeyboard) rootView.findViewById(R.id.epg_keyboard_comm_register);
        // Every input box reuses the child ids epg_inputbox_tab and epg_inputbox_cursor. These
        // lookups must therefore search inside each input view, not rootView, or all four fields
        // would resolve to the same child.
        accountLabel = (TextView) usernameInputView.findViewById(R.id.epg_inputbox_tab);
        passwordLabel = (TextView) passwordInputView.findViewById(R.id.epg_inputbox_tab);
        verifyCodeLabel = (TextView) verifyCodeInputView.findViewById(R.id.epg_inputbox_tab);
        changeTabText = (TextView) changeTabView.findViewById(R.id.epg_text_change_tab);
        messageCodeLabel = (TextView) messageCodeInputView.findViewById(R.id.epg_inputbox_tab);

        accountCursorText = (CursorTextView)usernameInputView.findViewById(R.id.epg_inputbox_cursor);
        verifyCodeCursorText = (CursorTextView)verifyCodeInputView.findViewById(R.id.epg_inputbox_cursor);
        passwordCursorText = (CursorTextView)passwordInputView.findViewById(R.id.epg_inputbox_cursor);
        messageCodeCursorText = (CursorTextView)messageCodeInputView.findViewById(R.id.epg_inputbox_cursor);

        verifyProgress = (ProgressBarGlobal) rootView.findViewById(R.id.epg_verify_pro_regist);
        verifyProgress.init(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until both the host activity and the presenter exist.
        if (null != activity && null != presenter) {
            int id = view.getId();
            if (id == R.id.epg_view_change_tab_regist) {
                // setBack(false) is called before the pop. Popping returns to whichever fragment
                // sits below this one on the back stack.
                setBack(false);
                getFragmentManager().popBackStack();
            } else if (id == R.id.epg_input_username_regist) {
                presenter.onAccountInputClick();
            } else if (id == R.id.epg_input_password_regist) {
                presenter.onPasswordInputClick();
            } else if (id == R.id.epg_input_verification_code_regist) {
                presenter.onVerifyCodeInputClick();
            } else if (id == R.id.epg_input_message_code) {
                presenter.onMessageCodeInputClick();
            } else if (id == R.id.epg_btn_regist) {
                presenter.onRegisterClick();
            } else if (id == R.id.epg_image_verify_regist) {
                presenter.refreshVerifyImage();
            } else if (id == R.id.epg_btn_message) {
                presenter.onMessageButtonClick();

            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        int id = view.getId();
        // Only the eight views bound in bindFocusListeners get the color, z-order and zoom effects
        // below.
        if (id == R.id.epg_input_username_regist ||
                id == R.id.epg_input_password_regist ||
                id == R.id.epg_input_verification_code_regist ||
                id == R.id.epg_input_message_code ||
                id == R.id.epg_image_verify_regist ||
                id == R.id.epg_btn_regist ||
                id == R.id.epg_btn_message ||
                id == R.id.epg_view_change_tab_regist) {
            if (id == R.id.epg_input_username_regist
                    || id == R.id.epg_input_password_regist
                    || id == R.id.epg_input_verification_code_regist
                    || id == R.id.epg_input_message_code) {
                // Hints go gala_write on focus and back to hot_search on blur, the same color
                // setTexts applies at start.
                updateHintColor(id, focused ? R.color.gala_write : R.color.hot_search);
            }
            if (view.getId() == R.id.epg_view_change_tab_regist) {
                int textColorResId = focused ? R.color.item_name_focus : R.color.change_tab_color_normal;
                changeTabText.setTextColor(getResColor(textColorResId));
            }
            // Raising the view in its parent's drawing order lets its 1.02 zoom draw over
            // neighbouring siblings. Only the verify code box, message code box and verify image
            // are raised. This happens on blur as well as focus.
            bringFocusedToFront(view, id);

            // The same call handles focus gain and loss, passing focused through.
            AnimationUtil.zoomAnimation(view, focused, 1.02f, 200);
        }
    }

    private void bringFocusedToFront(View focusedView, int focusedViewId) {
        if (focusedViewId == R.id.epg_input_verification_code_regist ||
                focusedViewId == R.id.epg_input_message_code ||
                focusedViewId == R.id.epg_image_verify_regist) {
            focusedView.bringToFront();
        }
    }

    /**
     * The four start/stop pairs only forward to the matching field's cursor. duration is passed
     * through unchanged.
     */
    @Override
    public void startUsernameCursor(long duration) {
        accountCursorText.startCursor(duration);
    }

    @Override
    public void startPasswordCursor(long duration) {
        passwordCursorText.startCursor(duration);
    }

    @Override
    public void startVerifyCodeCursor(long duration) {
        verifyCodeCursorText.startCursor(duration);
    }

    @Override
    public void startMessageCodeCursor(long duration) {
        messageCodeCursorText.startCursor(duration);
    }

    @Override
    public void stopUsernameCursor() {
        accountCursorText.stopCursor();
    }

    @Override
    public void stopPasswordCursor() {
        passwordCursorText.stopCursor();
    }

    @Override
    public void stopVerifyCodeCursor() {
        verifyCodeCursorText.stopCursor();
    }

    @Override
    public void stopMessageCodeCursor() {
        messageCodeCursorText.stopCursor();
    }

    @Override
    public void setUsername(String username) {
        accountCursorText.setText(username);
    }

    @Override
    public void setPassword(String password) {
        passwordCursorText.setText(password);
    }

    @Override
    public void setVerifyCode(String verifyCode) {
        verifyCodeCursorText.setText(verifyCode);
    }

    @Override
    public void setMessageCodeText(String text) {
        messageCodeCursorText.setText(text);
    }

    /**
     * The four getters return the text currently held by each field as a String.
     */
    @Override
    public String getUsername() {
        return accountCursorText.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordCursorText.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return verifyCodeCursorText.getText().toString();
    }

    @Override
    public String getMessageCodeText() {
        return messageCodeCursorText.getText().toString();
    }

    /**
     * Keyboard calls are forwarded to the GALAKeyboard inside this layout, so they need
     * onCreateView to have run.
     */
    @Override
    public void setKeyboardText(String text) {
        keyboard.updateTextBuffer(text);
    }

    @Override
    public void setKeyListener(WidgetTextListener keyListener) {
        keyboard.setKeyListener(keyListener);
    }

    @Override
    public void setConfirmTextAndDrawable(int textResId, int drawableResId) {
        keyboard.setConfirmTextAndDrawable(textResId, drawableResId);
    }

    @Override
    public void initKeyLayout(int keyboardLayoutId, int keyLayoutId) {
        keyboard.initKeyLayout(keyboardLayoutId, keyLayoutId);
    }

    @Override
    public void showAccountError(boolean showIcon, String message) {
        // A second call while the tip is already VISIBLE is ignored, so the text is not replaced.
        // Call hideAccountError first to show a new message.
        if (null != accountErrorView && accountErrorView.getVisibility() == View.INVISIBLE) {
            // All four error views share the child ids epg_error_tip_icon and epg_error_tip_text,
            // so the search is scoped to this error view.
            ImageView errorIcon = (ImageView) accountErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView errorMessage = (TextView) accountErrorView.findViewById(R.id.epg_error_tip_text);

            errorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            errorMessage.setText(message);
            accountErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPasswordError(boolean showIcon, String message) {
        if (null != passwordErrorView && passwordErrorView.getVisibility() == View.INVISIBLE) {
            ImageView errorIcon = (ImageView)passwordErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView errorMessage = (TextView) passwordErrorView.findViewById(R.id.epg_error_tip_text);

            errorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            errorMessage.setText(message);
            passwordErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVerifyCodeError(boolean showIcon, String message) {
        if (null != verifyCodeErrorView && verifyCodeErrorView.getVisibility() == View.INVISIBLE) {
            ImageView errorIcon = (ImageView) verifyCodeErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView errorMessage = (TextView) verifyCodeErrorView.findViewById(R.id.epg_error_tip_text);

            errorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            errorMessage.setText(message);
            verifyCodeErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessageCodeError(boolean showIcon, int errorTextResId) {
        // Unlike the other three error setters, this one takes a string resource id and resolves
        // it here.
        if (null != messageErrorView && messageErrorView.getVisibility() == View.INVISIBLE) {
            ImageView errorIcon = (ImageView) messageErrorView.findViewById(R.id.epg_error_tip_icon);
            TextView errorMessage = (TextView) messageErrorView.findViewById(R.id.epg_error_tip_text);

            errorIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
            errorMessage.setText(getResString(errorTextResId));
            messageErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAccountError() {
        // This only hides a VISIBLE tip; a GONE view is left GONE. The tip returns to INVISIBLE,
        // which is the state showAccountError needs.
        if (null != accountErrorView && accountErrorView.getVisibility() == View.VISIBLE) {
            accountErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hidePasswordError() {
        if (null != passwordErrorView && passwordErrorView.getVisibility() == View.VISIBLE) {
            passwordErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideVerifyCodeError() {
        if (null != verifyCodeErrorView && verifyCodeErrorView.getVisibility() == View.VISIBLE) {
            verifyCodeErrorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideMessageCodeError() {
        if (null != messageErrorView && messageErrorView.getVisibility() == View.VISIBLE) {
            messageErrorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Showing is unconditional. hideProgress only acts on a VISIBLE bar, so a GONE bar stays GONE.
     */
    @Override
    public void showLoading() {
        if (null != verifyProgress) {
            verifyProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null != verifyProgress && verifyProgress.getVisibility() == View.VISIBLE) {
            verifyProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVerifyImage(Bitmap imgBitmap) {
        if (null != verifyImage) {
            verifyImage.setImageBitmap(imgBitmap);
        }
    }

    @Override
    public void setMessageButtonText(String text) {
        if (null != messageButton) {
            messageButton.setText(text);
        }
    }

    @Override
    public boolean isVerifyCodeVisible() {
        // The verification code row always shows on this screen.
        return true;
    }

    /**
     * The hint color changes only when the field's hint is non-empty. Ids other than the four
     * input boxes are ignored.
     */
    private void updateHintColor(int viewId, int colorResId) {
        if (viewId == R.id.epg_input_username_regist) {
            if (!StringUtils.isEmpty(accountCursorText.getHint().toString())) {
                accountCursorText.setHintTextColor(getResColor(colorResId));
            }
        } else if (viewId == R.id.epg_input_password_regist) {
            if (!StringUtils.isEmpty(passwordCursorText.getHint().toString())) {
                passwordCursorText.setHintTextColor(getResColor(colorResId));
            }
        } else if (viewId == R.id.epg_input_verification_code_regist) {
            if (!StringUtils.isEmpty(verifyCodeCursorText.getHint().toString())) {
                verifyCodeCursorText.setHintTextColor(getResColor(colorResId));
            }
        } else if (viewId == R.id.epg_input_message_code) {
            if (!StringUtils.isEmpty(messageCodeCursorText.getHint().toString())) {
                messageCodeCursorText.setHintTextColor(getResColor(colorResId));
            }
        }
    }
}
