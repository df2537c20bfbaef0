package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.app.epg.ui.ucenter.account.login.DialogProvider;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardMark;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardT9;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.albumlist.CursorTextView;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerNotifier;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerScreen;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Verification-code login screen with T9, symbol and error keyboards. The host activity must
 * implement DialogProvider.
 */
public class ImageCodeLoginFragment extends BaseLoginFragment
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, CustomerScreen
{
    private CursorTextView codeCursorInput;
    private ImageView codeImage;
    private Button loginButton;
    private ProgressBarGlobal progressBar;
    private LoginKeyboardT9 t9Keyboard;
    private LoginKeyboardMark markKeyboard;
    private LoginKeyboardError errorKeyboard;
    private CustomerNotifier presenter;
    private View rootView;
    private View focusView;
    private DialogProvider host;


    /**
     * 获取登录界面功能回调
     */
    private LoginKeyboardListener keyboardListener = new LoginKeyboardListener()
    {
        @Override
        public void onInput(String failedMsg)
        {
            ImageCodeLoginFragment.this.presenter.showText(failedMsg);
        }

        @Override
        public void onClear()
        {

        }

        @Override
        public void onDelete()
        {
            // Delete from either keyboard is forwarded to the notifier as disable().
            presenter.disable();
        }

        @Override
        public void onSwitchToMark()
        {
            showMarkKeyboard();
        }

        @Override
        public void onSwitchToT9()
        {
            // This is the reverse of showMarkKeyboard: only one of the T9 and mark keyboards is
            // visible at a time.
            t9Keyboard.setVisibility(View.VISIBLE);
            t9Keyboard.setSymbolFocus();
            markKeyboard.setVisibility(View.INVISIBLE);
        }
    };


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement DialogProvider.
        host = (DialogProvider) activity;

        if (host != null)
        {
            presenter = GetInterfaceTools.getCustomerLoginProvider().createScreen(this, getArguments());
            presenter.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            presenter.reset();
            presenter.showWith(pageName, pingbackFlag, pingbackExtra);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.epg_fragment_imgcode_login, null);
        codeCursorInput = (CursorTextView) rootView.findViewById(R.id.epg_codelogin_code_cursor);
        codeImage = (ImageView) rootView.findViewById(R.id.epg_codelogin_code_img);
        loginButton = (Button) rootView.findViewById(R.id.epg_codelogin_btn_login);

        focusView = rootView.findViewById(R.id.epg_codelogin_code_focusview);

        progressBar = (ProgressBarGlobal) rootView.findViewById(R.id.epg_codelogin_progressbar);
        progressBar.init(1);

        t9Keyboard = (LoginKeyboardT9) rootView.findViewById(R.id.epg_codelogin_t9);
        markKeyboard = (LoginKeyboardMark) rootView.findViewById(R.id.epg_codelogin_mark);
        errorKeyboard = (LoginKeyboardError) rootView.findViewById(R.id.epg_codelogin_error);

        focusView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        focusView.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);

        // 设置键盘监听
        t9Keyboard.setLoginKeyboardListenter(keyboardListener);
        markKeyboard.setLoginKeyboardListenter(keyboardListener);
        initInputView();

        presenter.finish();
        presenter.toggle();
        focusView.setOnKeyListener(this);
        loginButton.setOnKeyListener(this);
        // Pins focus so these D-pad directions cannot leave the view. onKey shakes the view for
        // exactly these keys as feedback.
        focusView.setNextFocusRightId(focusView.getId());
        focusView.setNextFocusLeftId(focusView.getId());
        focusView.setNextFocusUpId(focusView.getId());
        loginButton.setNextFocusLeftId(loginButton.getId());
        loginButton.setNextFocusRightId(loginButton.getId());
        loginButton.setNextFocusDownId(loginButton.getId());

        // The T9 keyboard holds the initial focus.
        t9Keyboard.setDefaultFocus();
        presenter.show();
        presenter.dismiss();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        if (presenter != null)
        {
            presenter.hide();
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v)
    {
        // Button的点击动画效果
        AnimationUtil.clickScaleAnimation(v);
        // The click animation runs for every click before dispatch.
        int id = v.getId();

        if (id == R.id.epg_codelogin_code_focusview)
        {
            presenter.finish();
        }
        else if (id == R.id.epg_codelogin_btn_login)
        {
            presenter.enable();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);

        if (v.getId() == R.id.epg_codelogin_btn_login && hasFocus) {
            t9Keyboard.refreshT9(true);

        }
    }

    @Override
    public void setPoster(Bitmap bitmap)
    {
        if (codeImage != null)
        {
            codeImage.setImageBitmap(bitmap);
        }
    }

    public void initInputView()
    {
        if (codeCursorInput != null)
        {
            codeCursorInput.setHint("请输入验证码");
            codeCursorInput.setTransformationMethod(null);
            codeCursorInput.startCursor(650);
        }

        if (errorKeyboard != null)
        {
        }
    }

    @Override
    public String getTitle()
    {
        return codeCursorInput != null ? codeCursorInput.getText().toString() : null;
    }

    @Override
    public void setTitle(String title)
    {
        if (codeCursorInput != null)
        {
            codeCursorInput.setText(title);
        }
    }

    @Override
    public void setSubtitle(String subtitle)
    {
        if ((errorKeyboard != null) && (subtitle != null))
        {
            // An empty subtitle hides the error keyboard (INVISIBLE), a non-empty one shows it,
            // and a null subtitle changes nothing.
            errorKeyboard.setVisibility(subtitle.isEmpty() ? 4 : 0);

            if (!StringUtils.isEmpty(subtitle))
            {
                String s = errorKeyboard.getText();

                // The comparison runs before setText, so the shake fires only when the same
                // message arrives twice in a row.
                if ((!StringUtils.isEmpty(s)) && (s.equals(subtitle))) {
                    // 对重复的错误信息进行重试的抖动
                    AnimationUtils.shakeAnimation(activity, errorKeyboard, View.FOCUS_LEFT);
                }
            }

            errorKeyboard.setText(subtitle);
        }
    }

    @Override
    public void refresh()
    {
        if ((errorKeyboard != null) && (errorKeyboard.getVisibility() == View.VISIBLE))
        {
            errorKeyboard.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void clear()
    {
        // GONE removes the loading layout from layout; reset() brings it back in front of its
        // siblings.
        getLoadingLayout().setVisibility(View.GONE);
    }

    @Override
    public void reset()
    {
        getLoadingLayout().bringToFront();
        getLoadingLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss()
    {
        if (activity != null)
        {
            activity.finish();
        }
    }

    @Override
    public void show()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMessage(String message)
    {

    }

    @Override
    public void showFragment(Fragment fragment, Bundle bundle)
    {
        if (host != null)
        {
            host.addFragment(fragment, bundle);
        }
    }

    public void showMarkKeyboard()
    {
        markKeyboard.setVisibility(View.VISIBLE);
        markKeyboard.setDefaultFocus();
        t9Keyboard.setVisibility(View.INVISIBLE);
    }

    public boolean handleBackPressed()
    {
        // Returns false while the T9 keyboard is visible and not expand-hidden. In every other
        // state it calls setShown(true) and returns true.
        if ((t9Keyboard.getVisibility() == View.VISIBLE) && (!t9Keyboard.isExpandHide()))
        {
            return false;
        }

        presenter.setShown(true);
        return true;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
    {
        // Only ACTION_DOWN is handled. The method always returns false, so the key still goes
        // through normal focus handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (view.getId() == this.loginButton.getId())
            {
                switch (keyCode)
                {
                    // Each shake direction is the View.FOCUS_* value matching the DPAD key.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        AnimationUtils.shakeAnimation(this.activity, view, View.FOCUS_DOWN);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(this.activity, view, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(this.activity, view, View.FOCUS_RIGHT);
                        break;
                }
            }
            else if (view.getId() == this.focusView.getId())
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        AnimationUtils.shakeAnimation(this.activity, view, View.FOCUS_UP);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        AnimationUtils.shakeAnimation(this.activity, view, View.FOCUS_LEFT);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        AnimationUtils.shakeAnimation(this.activity, view, View.FOCUS_RIGHT);
                        break;
                }
            }
        }

        return false;
    }

    private LinearLayout loadingLayout;
    private LinearLayout getLoadingLayout()
    {
        // The ViewStub is inflated only once and the result is cached. After inflate the stub
        // leaves the hierarchy, so looking it up again would return null.
        if (loadingLayout == null)
        {
            loadingLayout = ((LinearLayout) ((ViewStub) rootView
                    .findViewById(R.id.epg_login_keyboard_loading_id)).inflate());
            loadingLayout.setBackgroundColor(ResourceUtil.getColor(R.color.login_keyboard_loading_bg_color));
        }
        return loadingLayout;
    }
}
