package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.LoginPhoneFragment;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountErrorHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerNotifier;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerScreen;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.preference.LoginPreference;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;
import com.norlelor.video.lib.share.project.Project;
import com.gitvfoxconn.video.R;

/**
 * Presenter for the image-code login page, driven through the CustomerNotifier callbacks:
 * showWith() stores pingback data, reset() loads arguments, enable() acts on pageFrom,
 * showText()/disable() edit the typed code, finish() fetches a new code image and toggle() records
 * a click.
 */
public class LoginCodePresenter implements CustomerNotifier {
    private final String logTag = "EPG/LoginCodePresenter";

    private Context context;
    private Handler handler;
    private CustomerScreen view;
    private Bundle arguments;

    private int pageFrom;
    private int successTo;
    private String phone;
    private String password;

    private boolean verifyCodeReady = true;
    private boolean loginLoading = false;

    private String pingbackRpage;
    private String pingbackExtra;
    private Boolean showToast;

    public LoginCodePresenter(CustomerScreen view, Bundle arguments) {
        this.view = view;
        this.context = AppRuntimeEnv.get().getApplicationContext();
        // Login and image callbacks arrive on worker threads, so all view updates are posted
        // through this main-looper handler.
        this.handler = new Handler(Looper.getMainLooper());
        this.arguments = arguments;
    }

    @Override
    public void show() {}

    @Override
    public void hide() {}

    @Override
    public void showWith(String pageName, Boolean pingbackFlag, String pingbackExtra) {
        this.pingbackRpage = pageName;
        this.showToast = pingbackFlag;
        this.pingbackExtra = pingbackExtra;
    }

    @Override
    public void reset() {
        if (this.arguments != null) {
            // succ_to falls back to -1 when absent. KEY_PAGE_FROM falls back to 0, which enable()
            // ignores.
            this.successTo = this.arguments.getInt("succ_to", -1);
            this.phone     = this.arguments.getString("KEY_LOGIN_PHONE");
            this.password  = this.arguments.getString("KEY_LOGIN_PASS");
            this.pageFrom  = this.arguments.getInt("KEY_PAGE_FROM");
            // The password is masked in the log and only the phone and pageFrom are printed.
            LogUtils.d(logTag, ">>>>> params receive - ", phone, ", ", "******", ", ", pageFrom);
        }
    }

    @Override
    public void setShown(boolean isShown) {
        if (this.arguments != null) {
            // This writes into the shared arguments bundle, which openPhoneLogin() passes on to
            // the next fragment.
            this.arguments.putBoolean("KEY_LOGIN_BACK", isShown);
        }
    }

    @Override
    public void dismiss() {}

    private void loginByCode() {
        final String code = this.view.getTitle();
        // An empty code never reaches the server; only the hint text changes.
        if (StringUtils.isEmpty(code)) {
            this.view.setSubtitle("验证码输入不得为空");
        } else {
            if (this.handler != null) {
                // The flag is set before the delayed post. The loading message then appears only
                // if neither callback has cleared the flag within 1500 ms, so fast replies show no
                // loading state.
                loginLoading = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loginLoading) {
                            view.showMessage("全力加载中...");
                            view.reset();
                        }
                    }
                }, 1500L);
            }
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // phone and password come from reset(), and the code comes from the view
                    // title. reset() must have run first, or null credentials are sent.
                    GetInterfaceTools.getIGalaAccountManager().loginByKeyInput(phone, password, code, new UserInfoCallback() {
                        @Override
                        public void onSuccess3(UserInfoBean data) {
                            LogUtils.d(logTag, ">>>>> login success 【phone, pass, code】, finish activity");
                            LoginPreference.savePhonePre(AppRuntimeEnv.get().getApplicationContext(), data.getPhone());
                            AccountStatisticsManager.getInstance().recordLoginSuccess("7", pingbackRpage);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loginLoading = false;
                                    view.clear();
                                    // runFirstLoginTask() runs before dismiss(). Its toast uses
                                    // the application context, so it does not depend on this
                                    // screen.
                                    runFirstLoginTask();
                                    view.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onError(final ApiException e) {
                            // All handling, including clearing loginLoading, happens only for a
                            // non-null exception.
                            if (e != null) {
                                AccountStatisticsManager.getInstance().recordLoginFailure("setpswd",
                                        e != null ? e.getCode() : "",
                                        "ITVApi.loginWithCodeApi()", e);

                                String errorCode = e.getCode();
                                LogUtils.e(logTag, ">>>>> login fail 【phone, pass, code】, error code is ", errorCode);
                                ErrorCodeModel codeModel = GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(errorCode);
                                // An empty content string makes the subtitle fall back to
                                // AccountErrorHelper's message for the exception.
                                String content = "";
                                if (codeModel != null) {
                                    content = codeModel.getContent();
                                } else if (LogUtils.mIsDebug) {
                                    LogUtils.e(logTag, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                                }
                                if (handler != null && context != null) {
                                    final String finalContent = content;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginLoading = false;
                                            view.setTitle("");
                                            view.clear();
                                            view.setSubtitle(StringUtils.isEmpty(finalContent)
                                                    ? AccountErrorHelper.getErrorMessage(e)
                                                    : finalContent);
                                            // load a new verification image after a failed attempt
                                            LoginCodePresenter.this.finish();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Shows at most one toast per callback. The points toast appears only when this is the first
     * login and the task completed. Any other points result shows the plain success toast, and
     * onComplete() shows it too.
     */
    private void runFirstLoginTask() {
        ModuleApiProvider.getPointSystemApi()
                .executeFirstLoginTask(new IPointSystemApi.PointCallback() {
                    @Override
                    public void onPointsChanged(int type, boolean isFirst, boolean taskCompleted, int point, int coin) {
                        if (isFirst && taskCompleted) {
                            ModuleApiProvider.getPointSystemApi().showPointToast(2, point, coin);
                        } else {
                            showLoginSuccessToast();
                        }
                    }

                    @Override
                    public void onComplete() {
                        showLoginSuccessToast();
                    }
                }, false);
    }


    private void showLoginSuccessToast() {
        // showToast is a Boolean and is unboxed here, so showWith() must have supplied a non-null
        // value first.
        if (this.showToast) {
            QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(), "登录成功!", 3500);
        }
    }

    @Override
    public void enable() {
        // 1 switches to SMS phone login and carries the typed image code. 2 submits the code
        // login. Any other value, including the default 0, only logs.
        switch (pageFrom) {
            case 1:
                LogUtils.d(logTag, ">>>>> PageFrom = ", pageFrom);
                // Writes KEY_LOGIN_BACK = false into the bundle before it is handed to the phone
                // fragment.
                this.setShown(false);
                this.openPhoneLogin();
                break;
            case 2:
                LogUtils.d(logTag, ">>>>> PageFrom = ", pageFrom);
                this.loginByCode();// 验证
                break;
            default:
                LogUtils.d(logTag, ">>>>> PageFrom[default] = ", pageFrom);
                break;
        }
    }


    private void openPhoneLogin() {
        String verifycode = this.view.getTitle();
        LoginPhoneFragment phoneFragment = new LoginPhoneFragment();
        // The same arguments bundle is changed in place and reused, so the keys set earlier stay
        // in it. arguments must be non-null here.
        this.arguments.putString("KEY_LOGIN_PHONE", phone);
        this.arguments.putBoolean("KEY_LOGIN_SMS", true);
        this.arguments.putString("KEY_LOGIN_IMGCODE", verifycode);
        phoneFragment.setArguments(this.arguments);
        this.view.showFragment(phoneFragment, this.arguments);
    }


    @Override
    public void showText(String text) {
        // Appends one typed character to the code shown in the title. No length limit is applied.
        StringBuilder builder = new StringBuilder(this.view.getTitle()).append(text);
        this.view.setTitle(builder.toString());
        this.view.refresh();
    }

    @Override
    public void disable() {
        StringBuilder builder = new StringBuilder(this.view.getTitle());
        // Deleting from an empty code leaves it empty.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        this.view.setTitle(builder.toString());
    }


    @Override
    public void finish() {
        // verifyCodeReady keeps a second call from starting another fetch until this one has
        // handed its request to the image provider.
        if (verifyCodeReady) {
            verifyCodeReady = false;
            // Clears the previous image. view.show() is paired with the view.hide() in onSuccess and onFailure.
            this.view.setPoster((Bitmap)null);

            this.view.show();
            // 获取验证码
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder url = new StringBuilder();
                    // getDimension returns pixels as a float, and the int cast drops the fraction,
                    // for example 60.75 becomes 60.
                    url.append("https://passport.tvservice.example")
                            .append("/apis/register/vcode.action")
                            .append("?height=")
                            .append((int) context.getResources().getDimension(R.dimen.dimen_40dp))
                            .append("&width=")
                            .append((int) context.getResources().getDimension(R.dimen.dimen_92dp))
                            .append("&static=0&agenttype=")
                            .append(Project.getInstance().getBuild().getAgentType())
                            .append("&QC005=")
                            .append(DeviceUtils.getDeviceId());
                    String address = url.toString();
                    try {
                        if (handler != null && view != null) {
                            ImageRequest request = new ImageRequest(address);
                            // Both caches are off, so every call fetches a fresh code image
                            // instead of reusing the old one.
                            request.setCacheInDisk(false);
                            request.setCacheInMemory(false);
                            ImageProviderApi.getImageProvider().loadImage(request, (Activity) null, new IImageCallbackV2() {
                                @Override
                                public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hide();
                                            if (bitmap != null) {
                                                view.setPoster(bitmap);
                                            } else {
                                                if (context != null) {
                                                    view.setPoster(BitmapFactory.decodeResource(context.getResources(), R.drawable.epg_verify_img_default));
                                                }
                                                LogUtils.e(logTag, ">>>>> verifycode bitmap is null");
                                            }

                                        }
                                    });

                                }

                                @Override
                                public void onFailure(ImageRequest imageRequest, Exception e) {
                                    LogUtils.e(logTag, ">>>>> verifycode image load failed");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hide();
                                            if (context != null) {
                                                view.setPoster(BitmapFactory.decodeResource(context.getResources(), R.drawable.epg_verify_img_default));
                                            }
                                        }
                                    });
                                }
                            });

                            // This runs once the request is submitted, not when the image arrives.
                            // If the null check or an exception skips it, the flag stays false and
                            // later finish() calls do nothing.
                            verifyCodeReady = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void toggle() {
        AccountStatisticsManager.getInstance().recordClick("tv_login", "verify", true, pingbackRpage);
    }
}
