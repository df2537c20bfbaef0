package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.app.epg.ui.ucenter.account.login.DialogProvider;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginPassPresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.PassLoginView;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardError;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardMark;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginKeyboardT9;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.TextConfirmDialog.OnConfirmListener;
import com.norlelor.video.lib.share.common.widget.albumlist.CursorTextView;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountLocalManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.preference.LoginPreference;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class PassLoginFragment extends BaseLoginFragment implements OnClickListener,
		OnFocusChangeListener, OnKeyListener, PassLoginView {
	private View rootView;

	// 登录按钮，短信登录按钮
	private Button btnLoginByPassword, btnBackToMessage;
	// 手机号，密码
	private TextView phoneValueText;
	private CursorTextView passwordText;
	// 键盘，错误提示，登录提示
	private LoginKeyboardT9 t9Keyboard;
	private LoginKeyboardMark markKeyboard;
	private LoginKeyboardError keyboardErrorView;
	private TextView titleText;

	private LinearLayout keyboardLoadingView;
	private ImageView transformationIcon;
	//忘记密码弹窗
	private GlobalDialog globalDialog;
	private LoginPassPresenter presenter;
	private DialogProvider loginFlowHost;
	
	private LoginKeyboardListener keyboardListener = new LoginKeyboardListener() {
		@Override
		public void onDelete() {
			presenter.deleteLastChar();
		}

		@Override
		public void onInput(String code) {
			presenter.appendInput(code);
		}

		@Override
		public void onClear() {
		}

		@Override
		public void onSwitchToMark() {
			showMarkKeyboard();
		}

		// Returning from the mark keyboard puts focus on the T9 symbol key, not the default key
		// used by showT9Keyboard.
		@Override
		public void onSwitchToT9() {
			t9Keyboard.setVisibility(View.VISIBLE);
			t9Keyboard.setSymbolFocus();
			markKeyboard.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * The cast throws if the activity is not a DialogProvider. The presenter is created only here,
	 * and onCreate and the keyboard callbacks use it without a null check.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.loginFlowHost = (DialogProvider)activity;
		if(this.loginFlowHost != null){
			this.presenter = new LoginPassPresenter(this, getArguments());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter.loadArguments();
		presenter.setPingbackInfo(pageName, pingbackFlag, pingbackExtra);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null parent, the layout params on the layout's root are not applied.
		rootView = inflater.inflate(R.layout.epg_fragment_pass_login, null);

		btnLoginByPassword = (Button) rootView.findViewById(R.id.epg_btn_login_by_password);
		btnBackToMessage = (Button) rootView.findViewById(R.id.epg_btn_back_to_message);
		phoneValueText = (TextView) rootView.findViewById(R.id.epg_passlogin_phone_value);
		passwordText = (CursorTextView) rootView.findViewById(R.id.epg_passlogin_pass_cursor);
		t9Keyboard = (LoginKeyboardT9) rootView.findViewById(R.id.epg_passlogin_pass_t9);
		markKeyboard = (LoginKeyboardMark) rootView.findViewById(R.id.epg_passlogin_pass_mark);
		transformationIcon = (ImageView) rootView.findViewById(R.id.epg_passlogin_transformation);

		keyboardErrorView = (LoginKeyboardError) rootView.findViewById(R.id.epg_keyboard_login_error);
		titleText = (TextView) rootView.findViewById(R.id.epg_title_login);
		titleText.setTypeface(FontManager.getInstance().getSerifTypeface());

		/*
		 * 事件监听
		 */
		btnLoginByPassword.setOnClickListener(this);
		btnBackToMessage.setOnClickListener(this);
		transformationIcon.setOnClickListener(this);

		btnLoginByPassword.setOnFocusChangeListener(this);
		btnBackToMessage.setOnFocusChangeListener(this);
		transformationIcon.setOnFocusChangeListener(this);

		t9Keyboard.setLoginKeyboardListenter(keyboardListener);
		markKeyboard.setLoginKeyboardListenter(keyboardListener);

		transformationIcon.setOnKeyListener(this);
		btnLoginByPassword.setOnKeyListener(this);
		btnBackToMessage.setOnKeyListener(this);

		// Pinning a direction's next-focus id to the view itself keeps focus in place on that
		// D-pad key, and onKey shakes the view instead. Directions left unpinned here, such as
		// down on the transformation icon, still move focus normally.
		transformationIcon.setNextFocusRightId(transformationIcon.getId());
		transformationIcon.setNextFocusLeftId(transformationIcon.getId());
		transformationIcon.setNextFocusUpId(transformationIcon.getId());
		btnLoginByPassword.setNextFocusRightId(btnLoginByPassword.getId());
		btnLoginByPassword.setNextFocusLeftId(btnLoginByPassword.getId());
		btnBackToMessage.setNextFocusLeftId(btnBackToMessage.getId());
		btnBackToMessage.setNextFocusRightId(btnBackToMessage.getId());
		btnBackToMessage.setNextFocusDownId(btnBackToMessage.getId());

		showT9Keyboard();

		refreshPasswordView();
		
		presenter.restorePhone();
		
		AccountStatisticsManager.getInstance().sendPageShow(
				"tv_login",
				"password",
				true, pageName);
		return rootView;
	}

	@Override
	public void onClick(View view) {
		AnimationUtil.clickScaleAnimation(view);

		final int id = view.getId();
		if (id == R.id.epg_btn_login_by_password) {
			presenter.loginByPhonePassword();
		} else if (id == R.id.epg_btn_back_to_message) {
			goToPhoneLogin();
		} else if (id == R.id.epg_passlogin_transformation) {
			presenter.togglePasswordVisibility();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		AnimationUtil.zoomAnimation(view, hasFocus, 1.1f, 200);
		if (hasFocus) {
			t9Keyboard.refreshT9(true);
		}
	}

	@Override
	public void setPassword(String password) {
		if(passwordText != null){
			passwordText.setText(password);
		}
	}

	@Override
	public String getPassword() {
		return passwordText != null ? passwordText.getText().toString() : null;
	}

	@Override
	public void setPhone(String phone) {
		if(phoneValueText != null){
			phoneValueText.setText(phone);
		}
	}

	@Override
	public String getPhone() {
		return phoneValueText != null ? phoneValueText.getText().toString() : null;
	}

	/**
	 * 密码隐藏
	 */
	@Override
	public void hidePassword(){
		if(passwordText != null){
			passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		if(transformationIcon != null){
			transformationIcon.setImageResource(R.drawable.epg_login_pass_hide_selector);
		}

		new AccountLocalManager().setAutoLogin(activity, true);
	}

	/**
	 * 密码可见
	 */
	@Override
	public void showPassword(){
		if(passwordText != null){
			passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		if(transformationIcon != null){
			transformationIcon.setImageResource(R.drawable.epg_login_pass_trans_selector);
		}

		new AccountLocalManager().setAutoLogin(activity, false);
	}
	
	/**
	 * The masked state and icon follow the remembered flag: remembered means masked with the hide
	 * icon, otherwise plain text with the trans icon.
	 */
	public void refreshPasswordView() {
		boolean isRemember = new AccountLocalManager().isRemembered(activity);
		if (passwordText != null) {
			passwordText.setHint("请输入密码");
			passwordText.setTransformationMethod(
					isRemember ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
			passwordText.startCursor(650L);
		}
		if (transformationIcon != null) {
			transformationIcon.setImageResource(isRemember
					? R.drawable.epg_login_pass_hide_selector : R.drawable.epg_login_pass_trans_selector);
		}
	}

	@Override
	public void closeActivity() {
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void showFragment(ImageCodeLoginFragment fragment, Bundle bundle) {
		if(this.loginFlowHost != null){
			this.loginFlowHost.addFragment(fragment, bundle);
		}
	}
	
	/**
	 * 跳转到手机登录界面
	 */
	public void goToPhoneLogin() {
		LoginPhoneFragment fragment = new LoginPhoneFragment();
		Bundle bundle = getArguments();
		bundle.putString("KEY_LOGIN_PHONE", getPhone());
		bundle.putBoolean("KEY_LOGIN_SMS", true);
		fragment.setArguments(bundle);
		// 重新设置status
		LoginPhoneFragment cacheFragment = (LoginPhoneFragment) ((FragmentActivity) activity)
				.getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
		if (cacheFragment != null) {
			fragment.setStatus(cacheFragment.getStatus());
		}
		loginFlowHost.addFragment(fragment, getArguments());
	}
	
	public void showT9Keyboard() {
		t9Keyboard.setVisibility(View.VISIBLE);
		t9Keyboard.setDefaultFocus();
		markKeyboard.setVisibility(View.INVISIBLE);
	}
	public void showMarkKeyboard() {
		markKeyboard.setVisibility(View.VISIBLE);
		markKeyboard.setDefaultFocus();
		t9Keyboard.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns true when the caller may go on with back. If the T9 keyboard is visible, that
	 * depends on isExpandHide(); the phone number is saved as a temp value only when back is
	 * handled.
	 */
	public boolean handleBackKey() {
		boolean handled = true;
		if (t9Keyboard.getVisibility() == View.VISIBLE) {
			handled = t9Keyboard.isExpandHide();
		}
		if (handled) {
			LoginPreference.savePhoneTemp(AppRuntimeEnv.get().getApplicationContext(), getPhone());
		}
		return handled;
	}
	
	@Override
	public void showForgotPasswordDialog() {
		globalDialog = this.loginFlowHost.createDialog("登录不上？试试获取短信验证码直接登录吧~",
				"短信登录", new OnClickListener() {
					@Override
					public void onClick(View v) {
						loginFlowHost.dismissDialog(globalDialog);
						goToPhoneLogin();
					}
				}, "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						presenter.setForgetShown(false);
						setPassword("");
						loginFlowHost.dismissDialog(globalDialog);
					}
				}, new OnConfirmListener() {
					@Override
					public void onConfirm() {
					}
				}, false, false, null);
		globalDialog.show();
	}
	
	@Override
	public TransformationMethod getPasswordTransformation() {
		return passwordText != null ? passwordText.getTransformationMethod() : null;
	}
	
	@Override
	public void showError(String error) {
		if (this.keyboardErrorView != null && error != null) {
			keyboardErrorView.setVisibility(error.isEmpty() ? View.INVISIBLE : View.VISIBLE);
			if(!StringUtils.isEmpty(error)){
				String currentError = keyboardErrorView.getText();
				// 重复的错误提示时抖动提醒
				if(!StringUtils.isEmpty(currentError) && currentError.equals(error)){
					AnimationUtils.shakeAnimation(activity, keyboardErrorView, View.FOCUS_LEFT);
				}
			}
			keyboardErrorView.setText(error);
		}
	}

	@Override
	public void hideError() {
		if (keyboardErrorView != null && keyboardErrorView.getVisibility() == View.VISIBLE) {
			keyboardErrorView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showTip(String tip) {
	}
	
	/**
	 * Only gives shake feedback on ACTION_DOWN. It always returns false, so the default key
	 * handling and focus search still run after the shake.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			final int id = v.getId();
			if (id == R.id.epg_btn_login_by_password) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_LEFT);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_RIGHT);
					break;
				}
			} else if (id == R.id.epg_btn_back_to_message) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_LEFT);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_RIGHT);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_DOWN);
					break;
				}
			} else if (id == R.id.epg_passlogin_transformation) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_LEFT);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_RIGHT);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					AnimationUtils.shakeAnimation(activity, v, View.FOCUS_UP);
					break;
				}
			}
		}
		return false;
	}
	

	/**
	 * A ViewStub can be inflated only once, so the inflated layout is cached. This needs rootView,
	 * so it works only after onCreateView.
	 */
	private LinearLayout getKeyboardLoadingView() {
		if (keyboardLoadingView == null) {
			keyboardLoadingView = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.epg_login_keyboard_loading_id))
					.inflate();
			keyboardLoadingView.setBackgroundColor(ResourceUtil.getColor(R.color.login_keyboard_loading_bg_color));
		}
		return keyboardLoadingView;
	}

	@Override
	public void hideLoading() {
		getKeyboardLoadingView().setVisibility(View.GONE);
	}

	@Override
	public void showLoading() {
		// Raised above the keyboards so the loading layer covers them.
		getKeyboardLoadingView().bringToFront();
		getKeyboardLoadingView().setVisibility(View.VISIBLE);
	}
}
