/*
 * Hosts the key-pad login screen. On creation it reads the launch extras, turns off auto-login,
 * loads an optional remote background, and shows either an activation page or the phone login page
 * in a single fragment container. Fragments are stacked as back-stack entries, and handleKeyEvent
 * lets the current fragment react to Back before the stack is popped or the page is left. The
 * activity also acts as the DialogProvider for its fragments. finish decides the post-login step
 * from the login state, the sportOpen extra and the success target read at startup.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ActivationFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.BaseLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.PassLoginFragment;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.activity.QBrandAddActivity;
import com.norlelor.video.lib.share.common.fragment.BaseFragment;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.TextConfirmDialog;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountLocalManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.preference.LoginPreference;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.newuser.NewUserService;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprLoginHelper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;
import com.norlelor.video.lib.share.utils.PageIOUtils;
import com.gitvfoxconn.video.R;

@Route(path = "/login/key")
public class LoginActivityByKey extends QBrandAddActivity implements DialogProvider
{
    /**
     * Set to this in showLoading. initFragment and buildDialog rely on it, so showLoading must run
     * first.
     */
    private Context context;

    /**
     * The "succ_to" extra, or -1 when absent. It is passed to the first fragment and checked in
     * finish.
     */
    private int successTarget;

    /**
     * The "sportOpen" extra. In finish, "2" routes to the login success page and "3" finishes
     * directly.
     */
    private String sportOpen;

    /**
     * The "fromType" extra, forwarded unchanged to the login success route.
     */
    private int fromType;

    /**
     * -1 means no entry type was given. Only 7 and 14 can lead to the activation page.
     */
    private int enterType = -1;
    /**
     * Taken in the constructor, so it is ready before onCreate loads the background.
     */
    private IImageProvider imageProvider;

    @Override
    public GlobalDialog createDialog(CharSequence content, String button1Text, final View.OnClickListener button1Listener, String button2Text, final View.OnClickListener button2Listener, final TextConfirmDialog.OnConfirmListener onConfirmListener, final boolean needPop, boolean showFocusable, CharSequence focusableText)
    {
      // The TextConfirmDialog built by buildDialog is returned as the GlobalDialog the interface
      // expects.
      return buildDialog(content, button1Text, button1Listener, button2Text, button2Listener, onConfirmListener, needPop, showFocusable, focusableText);
    }

    public LoginActivityByKey()
    {
        imageProvider = ImageProviderApi.getImageProvider();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_login_keyboard);
        // Must come before initFragment, which adds nothing while context is still null.
        showLoading();
        loadBackground();
      initFragment();
    }

    private void loadBackground()
    {
        // Background URL from dynamic config. An empty or null value skips loading, so the layout
        // keeps its own background.
        String url = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getKeyboardLoginBackgroundUrl();
        if (!StringUtils.isEmpty(url)) {
            ImageRequest bgRequest = new ImageRequest(url);
             this.imageProvider.loadImage(bgRequest, this, new IImageCallbackV2()
            {
              @Override
              public void onSuccess(ImageRequest request, Bitmap bitmap)
              {
                ImageUtils.releaseBitmapReference(bitmap);
                // The container is looked up when the image arrives and null-checked, so a missing
                // view leaves the callback without effect.
                View bgLayout = LoginActivityByKey.this.findViewById(R.id.epg_keyboard_login_container);
                if (bgLayout != null)
                    bgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

              }

              @Override
              public void onFailure(ImageRequest request, Exception e)
              {
                LogUtils.e("EPG/login/LoginActivityByKey", new Object[] { ">>>>> load bg img error, url = ", request.getUrl() });
              }
            });
        }
    }

    /**
     * Reads the launch extras into fields, each defaulting to -1 or null when absent, and switches
     * auto-login off through AccountLocalManager.
     */
    public void showLoading()
    {
        this.context = this;
        this.successTarget = getIntent().getIntExtra("succ_to", -1);
        this.enterType = getIntent().getIntExtra("enter_type", -1);
        this.sportOpen = getIntent().getStringExtra("sportOpen");
        this.fromType = getIntent().getIntExtra("fromType", -1);
        new AccountLocalManager().setAutoLogin(this.context, false);
    }

    public void initFragment()
    {
        if (this.context != null)
        {
            // The first fragment receives only succ_to.
            Bundle bundle = new Bundle();
            bundle.putInt("succ_to", this.successTarget);
            LogUtils.d("EPG/login/LoginActivityByKey", new Object[] { "initFragment :", Boolean.valueOf(GetInterfaceTools.getIGalaVipManager().needShowActivationPage()),",mEnterType:",Integer.valueOf(this.enterType) });
            BaseLoginFragment loginFragment = null;
            // The activation page needs both the VIP manager flag and an enter type of 7 or 14.
            // For example, enterType -1 always gives LoginPhoneFragment.
            if ((GetInterfaceTools.getIGalaVipManager().needShowActivationPage()) && ((this.enterType == 7) || (this.enterType == 14)))
                loginFragment = new ActivationFragment();
            else
                loginFragment = new LoginPhoneFragment();
            // This customer build always starts with the phone login page.
            if (Project.getInstance().getBuild().getCustomerName().contains("qianhuanmojing"))
                addFragment(new LoginPhoneFragment(), bundle);
            else
                addFragment(loginFragment, bundle);
        }
    }

    @Override
    public void addFragment(Fragment fragment, Bundle bundle)
    {
        // Skipped while the activity is finishing, so no transaction is started on a closing page.
        if (!isFinishing())
        {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first fragment is added to the empty container, and later ones replace the
            // visible fragment. Every fragment is pushed onto the back stack under its class name.
            if (backStackCount <= 0)
                transaction.add(R.id.epg_keyboard_login_main_frame, fragment, fragment.getClass().getName());
            else
                transaction.replace(R.id.epg_keyboard_login_main_frame, fragment, fragment.getClass().getName());

            transaction.addToBackStack( fragment.getClass().getName());
            // Allowing state loss lets the commit go through even after the activity state has
            // been saved, at the cost of losing the change if the activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Coming back to this page after logging in elsewhere closes it, and the overridden finish
        // then runs the post-login handling.
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(this))
        {
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Temporary phone data held by LoginPreference is cleared when the activity is destroyed.
        LoginPreference.clearPhoneTemp();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event)
    {
        boolean handled = false;
        // Only key-down events are handled here. Every other action goes to the superclass.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            handled = super.handleKeyEvent(event);
        else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // The current fragment is the list entry at backStackCount - 1; with two entries, that
            // is index 1.
            BaseFragment cur = (BaseFragment)getSupportFragmentManager().getFragments().get(backStackCount - 1);
            // Back is consumed here; fragments that handle it themselves stop the page from going back.
            if ((cur instanceof LoginPhoneFragment))
                  ((LoginPhoneFragment)cur).submitLogin();
            else if (((!(cur instanceof PassLoginFragment)) || (((PassLoginFragment)cur).handleBackKey())) && ((!(cur instanceof ImageCodeLoginFragment)) || (((ImageCodeLoginFragment)cur).handleBackPressed()))) {
                LogUtils.i("EPG/login/LoginActivityByKey", new Object[] { "TEST - ", Integer.valueOf(backStackCount) });
                // With more than one entry, the top fragment is marked as going back and the stack
                // is popped. With a single entry, the activity leaves through
                // PageIOUtils.activityOut.
                if (backStackCount > 1) {
                    LogUtils.i("EPG/login/LoginActivityByKey", "TEST ---- mCurFragment.updateItem --- onBackPressed");
                    cur = (BaseFragment)getSupportFragmentManager().getFragments().get(backStackCount - 1);
                    if (cur != null) {
                        cur.setBack(true);
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    PageIOUtils.activityOut(this);
                }
            }

            // A Back key-down always reports handled, so the superclass never sees it.
            handled = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            // Menu key-down is consumed with no action.
            handled = true;
        }else
        {
            handled = super.handleKeyEvent(event);
        }
        return handled;
    }

    @Override
    protected View getBackgroundContainer()
    {
        // The same container that loadBackground paints.
        return findViewById(R.id.epg_keyboard_login_container);
    }

    public TextConfirmDialog buildDialog(CharSequence content, String button1Text, View.OnClickListener button1Listener, String button2Text, View.OnClickListener button2Listener, TextConfirmDialog.OnConfirmListener onConfirmListener, boolean needPop, final boolean showFocusable, CharSequence focusableText)
    {
        // Built on the context field, so showLoading must already have run.
        final TextConfirmDialog dialog = new TextConfirmDialog(this.context);
        dialog.setTextParams(content, button1Text, button1Listener, button2Text, button2Listener, onConfirmListener, needPop, showFocusable, focusableText);
        final TextView contentView = dialog.getContentTextView();

        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // The height is chosen on every pre-draw: content with exactly two lines, or a
                // focusable dialog, gets the 91dp dimension, and everything else gets 48dp. For
                // example, one-line or three-line content that is not focusable gets 48dp.
                // Returning true lets drawing continue.
                if ((contentView.getLineCount() == 2) || (showFocusable)) {
                    dialog.setContentLayoutHeight((int)LoginActivityByKey.this.context.getResources().getDimension(R.dimen.dimen_91dp));
                } else {
                    dialog.setContentLayoutHeight((int)LoginActivityByKey.this.context.getResources().getDimension(R.dimen.dimen_48dp));
                }

                return true;
            }
        });
        dialog.setGravity(Gravity.CENTER);

        return dialog;
    }

    @Override
    public void dismissDialog(GlobalDialog dialog)
    {
        // A null dialog is ignored.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish()
    {
        LogUtils.d("EPG/login/LoginActivityByKey", "Before finish LoginActivityByKey");
        // Post-login handling runs only when the account is logged in. Otherwise the activity
        // simply finishes.
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(this.context)) {
               // For "2", the navigation callbacks call super.finish themselves. For "3",
               // super.finish is called here. In both cases the branch still goes on and calls
               // super.finish at its end.
               if ((!StringUtils.isEmpty(this.sportOpen)) && (StringUtils.equals(this.sportOpen, "2")))
                navigateToLoginSuccess(this.fromType);
            else if ((!StringUtils.isEmpty(this.sportOpen)) && (StringUtils.equals(this.sportOpen, "3")))
                super.finish();
            // Posts "login" on ExtendDataBus for any listeners of that name.
            ExtendDataBus.getInstance().postName("login");
            // Success target 13 asks the free-ad manager for a gift, passing an empty callback and
            // 5000L.
            if (this.successTarget == 13) {
                LogUtils.d("EPG/login/LoginActivityByKey", "LoginConstant.LOGIN_SUCC_TO_SECOND_DAY_GET_GIFT");

                NewUserService.GiftCallback dialogBack = new NewUserService.GiftCallback()
                {
                };
                GetInterfaceTools.getFreeAdManager().takeGift(dialogBack, 5000L);
            } else if (this.successTarget == 10) {
                LogUtils.d("EPG/login/LoginActivityByKey", "LoginConstant.LOGIN_SUCC_TO_HOME ");
                Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));

                // Success target 10 sets result code 12, with an intent carrying the home activity
                // action name, for the caller's onActivityResult.
                setResult(12, intent);
            }
            super.finish();
        } else {
            super.finish();
        }
        // In OPR test mode the launch intent is handed to LoginResultHelper after finishing,
        // whether or not the user logged in.
        if (OprLoginHelper.isOprTestMode()) {
            LoginResultHelper.handleResult(getIntent());
        }
    }

    /**
     * Opens the login success route with fromType. Every outcome except onFound calls
     * LoginActivityByKey.super.finish directly, which skips this class's finish so the post-login
     * handling does not run again.
     */
    private void navigateToLoginSuccess(int pFromType) {
        ARouter.getInstance().build("/xassports/loginSuccess")
                .withInt("fromType", pFromType)
                .navigation(this.context, new NavigationCallback()
        {
          @Override
          public void onFound(Context context, Postcard postcard)
          {
            LogUtils.d("EPG/login/LoginActivityByKey", "onFound");
          }

          @Override
          public boolean onLost(Context context, Postcard postcard)
          {
            LogUtils.d("EPG/login/LoginActivityByKey", "onLost");
            LoginActivityByKey.super.finish();
            // Returning false after finishing only reports the lost route as not handled by this
            // callback.
            return false;
          }

          @Override
          public void onArrival(Context context, Postcard postcard)
          {
            LogUtils.d("EPG/login/LoginActivityByKey", "onArrival");
            LoginActivityByKey.super.finish();
          }

          @Override
          public void onInterrupt(Context context, Postcard postcard)
          {
            LogUtils.d("EPG/login/LoginActivityByKey", "onInterrupt");
            LoginActivityByKey.super.finish();
          }
        });
    }
}
